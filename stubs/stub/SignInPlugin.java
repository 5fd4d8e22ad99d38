// Stand-in for the channel's sign-in plug-in (an IUser that the channel package hands in; not
// available here). It is ready at once, signs the player in as this device's own account and logs
// the role data that the game submits.
package stub;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.rensarix.sdk.HYXSDK;
import com.rensarix.sdk.IUser;
import com.rensarix.sdk.UserExtraData;
import com.rensarix.sdk.utils.Arrays;

import java.util.UUID;

public class SignInPlugin implements IUser {

	private static final String[] SUPPORTED = { "login", "submitExtraData" };

	private final SharedPreferences account;

	public SignInPlugin(Activity context) {
		account = context.getSharedPreferences("stub_sign_in", Activity.MODE_PRIVATE);
		HYXSDK.getInstance().onResult(1, "sign-in init success");
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(SUPPORTED, methodName);
	}

	@Override
	public void login() {
		String userID = account.getString("userID", null);
		if (userID == null) {
			userID = UUID.randomUUID().toString();
			account.edit().putString("userID", userID).apply();
		}
		HYXSDK.getInstance().onLoginResult("{\"userID\":\"" + userID + "\"}");
	}

	@Override
	public void submitExtraData(UserExtraData data) {
		Log.d("SignIn", "submitExtraData dataType=" + data.getDataType() + " roleID=" + data.getRoleID()
				+ " roleName=" + data.getRoleName() + " roleLevel=" + data.getRoleLevel()
				+ " serverID=" + data.getServerID() + " vip=" + data.getVip());
	}

	@Override
	public void exit() {
	}
}
