/*
 * Simulates a payment: payUI opens an AlertDialog on the SDK context with a success button and a
 * failure button. The tapped button reports that outcome, with the same PayParams, through
 * HYXSDKSingle.setSimulationPay. isSupportMethod returns true for any method name.
 */
package com.rensarix.sdk.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.rensarix.sdk.HYXSDK;
import com.rensarix.sdk.HYXSDKSingle;
import com.rensarix.sdk.IPay;
import com.rensarix.sdk.PayParams;

public class SimpleDefaultPay implements IPay {

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void pay(PayParams params) {

        payUI(params);

    }

    public void payFail(PayParams params) {
        // Failure is reported with the literal status 11, while success uses the named PAY_SUCCESS
        // constant.
        HYXSDKSingle.getInstance().setSimulationPay(11,params);
    }

    public void paySuccessful(PayParams params) {
        HYXSDKSingle.getInstance().setSimulationPay(HYXSDKSingle.PAY_SUCCESS,params);
    }

    public void payUI(final PayParams data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(HYXSDK.getInstance().getContext());
        builder.setTitle("模拟支付(Analog payment)");
        builder.setMessage("模拟支付会根据选择调用支付回调成功或者失败.(The simulation payment will be successful or failed according to the callback of the call.)");
        // Cancelling the dialog by back press or an outside tap calls neither listener, so no
        // payment result is reported for that request.
        builder.setCancelable(true);
        builder.setPositiveButton("支付成功(Payment success)", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                paySuccessful(data);
            }
        });
        builder.setNeutralButton("支付失败(Failure to pay)", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                payFail(data);
            }
        });

        builder.show();
    }
}
