/*
 * Holds one FAQ entry together with the answer view and arrow image of its row, so that changing
 * the expanded flag also changes what the row shows. The views must be attached with setChildView
 * and setQuestion_arrow before setIsExpend can update them; until then only the flag is stored.
 */
package com.dalrevex.pay.entity;

import android.view.View;
import android.widget.ImageView;

import com.dalleno.mobileunionpay.R;

/**
 * 常见问题：问题、答案，以及展开状态对应的答案视图和箭头
 */
public class NormalQuesItem {
	private String downloadUrl;
	private String articleId;
	private String columnId;
	private String question;
	private String answer;
	/**
	 * Boxed flag that stays null until setIsExpend is first called, so getIsExpend can return
	 * null.
	 */
	private Boolean isExpend;
	private View childView;
	private ImageView question_arrow;

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public Boolean getIsExpend() {
		return isExpend;
	}

	/**
	 * 展开时显示答案并把箭头朝上，收起时隐藏答案并把箭头朝下
	 */
	public void setIsExpend(Boolean isExpend) {
		// The flag is stored first, so getIsExpend reports the new state even when no views are
		// attached yet.
		this.isExpend = isExpend;
		if (childView != null) {
			childView.setVisibility(isExpend ? View.VISIBLE : View.GONE);
		}
		if (question_arrow != null) {
			question_arrow.setBackgroundResource(isExpend ? R.drawable.detail_arrowup
					: R.drawable.detail_arrowdown);
		}
	}

	public void setChildView(View childView) {
		this.childView = childView;
	}

	public void setQuestion_arrow(ImageView question_arrow) {
		this.question_arrow = question_arrow;
	}
}
