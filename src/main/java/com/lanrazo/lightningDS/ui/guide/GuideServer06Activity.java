/*
 * Collects a network folder address and an optional user name and password, and sends them in a
 * ServerSMBConfig to the loading page. One TextWatcher re-runs canDoNext on every edit of any of
 * the three fields, so Next is enabled only while the inputs are valid. The folder must be at most
 * 100 characters, and its first '/'-separated segment must pass the IP or IP-and-port check. User
 * name and password must either both be empty or both be non-empty, at most 100 characters, and
 * free of [ ] \ and comma.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lanrazo.framework.serverconfig.bean.ServerSMBConfig;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.StringUtils;

public class GuideServer06Activity extends GuideBaseActivity {
	public GuideServer06Activity() {
		super(TAG, false);
	}
	private static final String TAG = "GuideServer06Activity";
	private EditText folder, userName, password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {
		folder = (EditText)findViewById(R.id.folder);
		userName = (EditText)findViewById(R.id.username);
		password = (EditText)findViewById(R.id.password);
		TextWatcher textWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(canDoNext()) {
					enableNext();
				} else {
					unableNext();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		folder.addTextChangedListener(textWatcher);
		userName.addTextChangedListener(textWatcher);
		password.addTextChangedListener(textWatcher);
		// Next starts disabled until an edit makes the fields valid.
		unableNext();
	}


	@Override
	public int getContentView() {
		return R.layout.guide_access_network_driver_layout;
	}

	@Override
	public int getGuideTitleRes() {
		return R.string.guide_server_6_title;
	}

	@Override
	public int getGuideMessageRes() {
		return R.string.guide_server_6_message;
	}

	@Override
	public void doNext() {
		// Re-checked so that a doNext call with invalid fields does nothing.
		if(canDoNext()) {
			String folderStr = folder.getText().toString();
			String userNameStr = userName.getText().toString();
			String passwordStr = password.getText().toString();
			// canDoNext allows an empty user name only together with an empty password, so
			// replacing both never discards a typed password.
			if(userNameStr == null || userNameStr.equals("")) { //空则default登录，即guest/guest
				userNameStr = "guest";
				passwordStr = "guest";
			}
			ServerSMBConfig serverSMBConfig = new ServerSMBConfig();
			// The udn comes from the same "server_selected" preference the loading pages read.
			serverSMBConfig.setUdn(PreferenceManager.getDefaultSharedPreferences(this).getString("server_selected", ""));
			serverSMBConfig.setSMBAddr(folderStr);
			serverSMBConfig.setSMBUserName(userNameStr);
			serverSMBConfig.setSMBPassWord(passwordStr);
			Intent intent = new Intent(this,GuideServer06_LoadingActivity.class);
			intent.putExtra("serverSMBConfig", serverSMBConfig);
			this.startActivity(intent);
		}
	}

	private boolean canDoNext() {
		String folderStr = folder.getText().toString();
		String userNameStr = userName.getText().toString();
		String passwordStr = password.getText().toString();
		/*
		 * folder必输项
		 * userName和password非必输项,可同时不输入
		 * 如输入则长度为100以内，且不含非法字符
		 * 各项非法则返回false
		 */
		boolean enable = (validateFolder(folderStr) && validateUserNameOrPassword(userNameStr) && validateUserNameOrPassword(passwordStr))
				|| (validateFolder(folderStr) &&  (userNameStr == null || userNameStr.equals("")) && (passwordStr == null || passwordStr.equals("")) );
		return enable;
	}

	private boolean validateFolder(String folderStr) {
		boolean matcher = false;
		if(folderStr != null && folderStr.length() <= 100) {
			//对Folder的格式进行校验
			String[] temp = folderStr.split("/");
			if(temp.length > 0 && (StringUtils.ipCheck(temp[0]) || StringUtils.ipAndPortCheck(temp[0]))) {
				matcher = true;
			}
		}		
		return matcher;
	}
	
	//判断有无非法字符，为[]\,
	private boolean validateUserNameOrPassword(String userNameOrPassword) {
		boolean matcher = false;
		// Empty counts as invalid here; canDoNext accepts the case where both fields are empty in
		// its separate second clause.
		if(userNameOrPassword == null || "".equals(userNameOrPassword)) {
			return matcher;
		}
		if(userNameOrPassword.length() <= 100) {
			char[] temp = userNameOrPassword.toCharArray();
			for(char tempChar: temp) {
				// A single banned character rejects the whole value at once.
				if(tempChar == '[' || tempChar == ']' || tempChar == '\\' || tempChar == ',') {
					matcher = false;
					return matcher;
				}
			}
			matcher = true;
		}		
		return matcher;
	}
}
