/*
 * Picks one of three labels with a probability proportional to integer weights.
 */
package com.rensarix.adsdk.control;

import java.util.Random;

/**
 * 按权重随机选择
 */
public class WeightRandom {

	private Random random = new Random();

	/**
	 * 按a:b:c的权重返回"A"、"B"或"C"
	 */
	public String getRandomForInters(int a, int b, int c) {
		// With weights 1, 2, 1 the value falls in 0..3: 0 gives A, 1 or 2 gives B, and 3 gives C.
		// A weight sum of zero makes nextInt throw IllegalArgumentException.
		int value = random.nextInt(a + b + c);
		if (value < a) {
			return "A";
		}
		return value < a + b ? "B" : "C";
	}
}
