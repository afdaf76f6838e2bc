/*
 * FAQ screen under the bottom menu, supplying only its layout and the qna menu tag.
 */
package com.apps.bb_pay;

// 자주 묻는 질문
public class QnaActivity extends BaseMenuActivity {

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_qna;
	}

	@Override
	protected String getBottomMenuTag() {
		return "qna";
	}
}
