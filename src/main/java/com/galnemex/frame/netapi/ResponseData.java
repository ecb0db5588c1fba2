/*
 * Base type for parsed server responses. It holds a nested Status with a numeric code and message,
 * reports whether the call succeeded, and turns a failure code into user-facing text from the
 * app's string resources. Subclasses add payload fields and inherit this state. Call order
 * matters: getStatus copies the code from Status into statusCode, and mapErrorString switches on
 * statusCode, so mapErrorString must run after getStatus or it sees 0 and falls back to the
 * default text.
 */
package com.galnemex.frame.netapi;

import com.galnemex.frame.Frame;
import com.galnemex.frame.R;

public class ResponseData {

	/**
	 * Cached copy of status.getCode(). Nothing here assigns it except getStatus, so it stays 0
	 * until then, and both mapErrorString and toString read it.
	 */
	protected int statusCode;
	/**
	 * Starts as an empty Status with code 0, so isSuccess is false until the object is populated.
	 */
	private Status status = new Status();
	/**
	 * Fallback message. The default branch of mapErrorString writes the same literal, so remapping
	 * an unknown code replaces any earlier mapped text.
	 */
	protected String errorText = "操作失败,请稍候重试";

	/**
	 * Non-static inner class, so each Status belongs to an enclosing ResponseData. Nothing shown
	 * assigns code or message, so they stay 0 and null until set from outside.
	 */
	public class Status {
		private int code;
		private String message;

		public int getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}

		/**
		 * Success means exactly code 10000; every other value, including the default 0, counts as
		 * failure.
		 */
		public boolean isSuccess() {
			if (code == 10000)
				return true;
			else
				return false;
		}

		@Override
		public String toString() {
			// Only code is printed; message is left out.
			return "CommunicationStatus [code=" + code + "]";
		}
	}

	/**
	 * @return Status
	 */
	public Status getNetStatus() {
		return status;
	}

	/**
	 * Besides returning the code, this stores it in statusCode, which is the step mapErrorString
	 * depends on.
	 */
	public int getStatus() {
		statusCode = status.getCode();
		return statusCode;
	}

	public String getErrorText() {
		return errorText;
	}

	public void save() {

	}

	public boolean isSuccess() {
		return status.isSuccess();
	}

	/**
	 * Picks text by statusCode through the application context held by Frame. Several codes share
	 * one message: 1012 and 1082 both give phone_not_exits, and 1041, 1044, 1046 and 4018 all give
	 * discount_code_not_exists. Example: after getStatus returns 1016, this sets errorText to
	 * password_error, while 5000 gets the default text. Case labels must stay unique or the switch
	 * will not compile.
	 */
	public void mapErrorString() {
		switch (statusCode) {
		case 1011:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.login_fail);
			break;
		case 1012:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.phone_not_exits);
			break;
		case 1016:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.password_error);
			break;
		case 1020:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.phone_is_exists);
			break;
		case 1021:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.register_fail);
			break;
		case 1026:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.vercode_error);
			break;

		case 1061:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.password_is_error);
			break;
		case 1081:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.phone_num_exists);
			break;
		case 1082:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.phone_not_exits);
			break;
		case 1041:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.discount_code_not_exists);
			break;
		case 1044:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.discount_code_not_exists);
			break;
		case 1046:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.discount_code_not_exists);
			break;
		case 1100:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.unvalid_invitation_code);
			break;
		case 3003:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.gender_order_delay_time_is_exist);
			break;
		case 3011:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.not_found_order_info);
			break;
		case 3014:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.operation_status_is_changed);
			break;
		case 3015:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.someone_has_booked);
			break;
		case 3021:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.not_reach_obtain_car_time);
			break;
		case 3022:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.not_reach_apply_delay_revert_car_time);
			break;
		case 3023:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.user_local_date_time_is_error);
			break;
		case 4008:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.pay_fail);
			break;
		case 4018:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.discount_code_not_exists);
			break;
		case 3017:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.had_out_car_book_time);
			break;
		case 3016:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.had_booked_car);
			break;
		case 3034:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.car_is_trusteeship);
			break;
		case 3018:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.the_car_is_not_rent);
			break;
		case 1999:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.not_login);
			break;
		case 1998:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.not_permission);
			break;
		case 4015:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.order_cancel_fail);
			break;
		case 2006:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.set_car_price_fail);
			break;
		case 2007:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.set_obtain_car_address_fail);
			break;
		case 4016:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.pay_cancel_pre_auth_fail);
			break;
		case 2005:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.get_car_suggest_price_fail);
			break;
		case 4017:
			errorText = Frame.getInstance().getAppContext()
					.getString(R.string.obtain_car_time_not_reach);
			break;
		default:
			errorText = "操作失败,请稍候重试";
			break;
		}
	}

	@Override
	public String toString() {
		// Shows statusCode, which is still 0 unless getStatus has run.
		return "ResponseData{" + "statusCode =" + statusCode + '}';
	}
}
