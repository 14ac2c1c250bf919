/*
 * Wraps the outcome of a call as a success flag with either a data payload or a failure message.
 * The ok and fail factories each set the flag and fill only one of the other two fields.
 */
package com.melnelor.common.util.data;

/**
 * 调用结果
 */
public class Result implements DistSerializable {

	private static final long serialVersionUID = 1L;
	/**是否成功*/
	private Boolean success;
	/**消息*/
	private String message;
	/**数据*/
	private Object data;

	public static Result ok(Object data) {
		Result result = new Result();
		result.setSuccess(true);
		result.setData(data);
		return result;
	}
	/**
	 * The data field stays null here, just as the message does in ok.
	 */
	public static Result fail(String message) {
		Result result = new Result();
		result.setSuccess(false);
		result.setMessage(message);
		return result;
	}
	public Boolean getSuccess() {
		return success;
	}
	public void setSuccess(Boolean success) {
		this.success = success;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}
}
