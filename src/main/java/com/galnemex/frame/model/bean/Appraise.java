package com.galnemex.frame.model.bean;

import java.io.Serializable;

/** 评论实体,需要评论则实现此基类 **/
public abstract class Appraise implements Serializable {
	/**
	 * Still read and written by the content accessors and sent as the content parameter by
	 * subclasses.
	 */
	@Deprecated
	protected String content;
	/**
	 * 性别：<br/>
	 * 0--:男 <br/>
	 * 1--:女 <br/>
	 */
	private Integer sex;
	/** 订单评论分数 **/
	protected Integer score;
	/** 用户id **/
	protected Long renterId;
	protected Long ownerId;
	protected Long orderId;
	protected Long id;

	/** 性别标识:<br/>
	 * 0--:男 <br/>
	 * 1--:女 <br/>
	 * @return  当 sex 的值为 null 或者 0时候返回 true,其他false **/
    public boolean isMale() { return sex == null || sex == 0; }
	
	public void setOrderId(long id) {
		this.orderId = id;
	}

	/** 对外获取订单ID **/
	public long getOrderId() {
		// A missing order id reads as -1, unlike the 0 default used by other beans.
		return this.orderId == null ? -1L : (long) (orderId);
	}

	/** 对外提供评论内容的 获取方法 **/
	public String getAppraiseContent() {
		return this.content;
	}

	/** 对外提供评论内容的 设置方法 **/
	public void setAppraiseContent(String content) {
		this.content = content;
	}


	/** 对外提供订单评论分数的 设置方法 **/
	public void setAppraiseScore(int score) { this.score = score; }

	/** 设置评论的发表用户的Id **/
	public void setHirerId(long renterId) {
		// Stores into renterId even though the method name says hirer.
		this.renterId = renterId;
	}


	/** 评论者姓名 **/
	public abstract String getAppraiserName();
	/** 获取评论时间 **/
	public abstract String getUIAppraiseTime();
}
