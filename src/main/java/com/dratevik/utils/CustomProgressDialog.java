/*
 * Loading dialog. createDialog builds it with the CustomProgressDialog style and sets its layout,
 * and only after that can setMessage find the message TextView. A dialog made with the bare
 * constructor has no such view, so setMessage on it would throw a NullPointerException.
 */
package com.dratevik.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dratevik.activity.R;

/**
 * 加载中对话框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context,
				R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		return dialog;
	}

	public CustomProgressDialog setMessage(String message) {
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(message);
		// Returning this lets the message be set in the same expression that creates the dialog.
		return this;
	}
}
