/*
 * Lets the user either log in or go straight in as a guest. Login opens LoginActivity with key 107
 * and request code 7, and a result of 107 starts MainActivity with first=false and closes the
 * host. A result of 111 opens registration instead. The experience button reaches MainActivity at
 * once, passing the same extra.
 */
package com.dratevik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dratevik.activity.LoginActivity;
import com.dratevik.activity.MainActivity;
import com.dratevik.activity.R;
import com.dratevik.activity.RegisterActivity;

public class FragmentThree extends Fragment implements View.OnClickListener {

	private Button btnLogin, btnExprience;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout root's own layout parameters are not applied.
		View view = inflater.inflate(R.layout.three_fragment, null);
		init(view);
		return view;

	}

	private void init(View view) {
		btnLogin = (Button) view.findViewById(R.id.fragment_btn_login);
		btnExprience = (Button) view.findViewById(R.id.fragment_btn_experience);
		btnLogin.setOnClickListener(this);
		btnExprience.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_btn_login:
			Intent intent = new Intent();
			intent.putExtra("key", "107");
			intent.setClass(getActivity(), LoginActivity.class);
			startActivityForResult(intent, 7);
			break;
		case R.id.fragment_btn_experience:
			Intent intent2 = new Intent();
			intent2.putExtra("first", "false");
			intent2.setClass(getActivity(), MainActivity.class);
			startActivity(intent2);
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Same hand-off as the experience button, taken only after a login that returns 107.
		if (requestCode == 7 && resultCode == 107) {
			Intent intent2 = new Intent();
			intent2.putExtra("first", "false");
			intent2.setClass(getActivity(), MainActivity.class);
			startActivity(intent2);
			getActivity().finish();
		}
		if (resultCode == 111) {
			startActivity(new Intent(getActivity(), RegisterActivity.class));
			getActivity().finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
