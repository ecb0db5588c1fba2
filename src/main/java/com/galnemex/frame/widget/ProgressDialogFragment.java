/*
 * Wraps an indeterminate, non-cancelable progress dialog in a retained DialogFragment and tracks
 * whether it is showing. On Honeycomb and later it builds CusProgressDialog with the CustomDialog
 * style; earlier versions get a plain ProgressDialog. Dismiss requests that arrive while no
 * activity is attached are remembered and replayed in onStart. Cancellation stops the activity's
 * network requests and then notifies an optional listener.
 */
package com.galnemex.frame.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galnemex.frame.Frame;
import com.galnemex.frame.Logger;
import com.galnemex.frame.R;
import com.galnemex.frame.netapi.NetHTTPClient;

import java.lang.reflect.Field;

/**
 * ProgressDialogFragment
 * 
 */
@SuppressLint("ValidFragment")
public class ProgressDialogFragment extends DialogFragment {

	/**
	 * Records a dismiss requested while no activity was attached, and which dismiss variant
	 * onStart should replay.
	 */
	private boolean allowStateLoss = false;
	private boolean shouldDismiss = false;
	private String message;
	private ICancelListener listener;
	private boolean isShow;

	public ProgressDialogFragment(String msg) {
		this.message = msg;
	}

	public ProgressDialogFragment(int msg) {
		this.message = Frame.getInstance().getAppContext().getString(msg);
	}
	
	public ProgressDialogFragment(){
		
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			dialog = new CusProgressDialog(getActivity(), R.style.CustomDialog,
					message);
		} else {
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage(message);
		}

		// Retaining the instance keeps the dialog across rotation; onDestroyView works with this.
		this.setRetainInstance(true); // 保持切换横竖屏时Dialog依然存在
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public interface ICancelListener {
		void onCancel();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		// isShow is set only here and cleared by dismiss, dismissAllowingStateLoss and onCancel.
		isShow = true;
	}

	public boolean isShow() {
		return isShow;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// 通过反射清空子FragmentManager
		Field childFragmentManager;
		try {
			// After detach, clears the support library's private child manager field by
			// reflection; if the field is not found, a RuntimeException is thrown.
			childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void setListener(ICancelListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		isShow = false;
		Logger.i("");
		// Cancels HTTP requests tied to the activity before the listener runs.
		NetHTTPClient.getInstance().cancelRequest(getActivity());
		if (listener != null) {
			listener.onCancel();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// call dismiss here if needed
		if (shouldDismiss) {
			// if lost the state, so dismiss allow state loss
			if (allowStateLoss) {
				dismissAllowingStateLoss();
			} else {
				dismiss();
			}
		}
	}

	@Override
	public void dismiss() {
		// With no activity attached, the dismiss is deferred to onStart; isShow is cleared either
		// way.
		if (getActivity() != null) {
			shouldDismiss = false;
			super.dismiss();
		} else {
			shouldDismiss = true;
			allowStateLoss = false;
		}
		isShow = false;
	}

	@Override
	public void dismissAllowingStateLoss() {
		if (getActivity() != null) {
			shouldDismiss = false;
			super.dismissAllowingStateLoss();
		} else {
			shouldDismiss = true;
			allowStateLoss = true;
		}
		isShow = false;
	}

	@Override
	public void onDestroyView() {
		// Clearing the dismiss message keeps the retained dialog from being dismissed when its
		// view is destroyed during rotation.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
}
