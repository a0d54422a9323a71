/*
 * Poses a random one-digit addition or subtraction question and lets the user answer with ten
 * digit buttons, as a gate in front of another screen. The int extra "key" decides what a correct
 * answer does: 1 opens TimeControlActivity and closes this screen, and 2 sets result code 200 and
 * finishes. With any other value a correct answer does nothing. A wrong answer only shows a toast
 * and keeps the same question, and analytics page tracking pairs onResume with onPause.
 */
package reco.frame.demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.entity.ExitApplication;
import reco.frame.demo.utils.Logger;
import reco.frame.demo.views.TvButton;
import reco.frame.demo.views.TvRelativeLayoutAsGroup;

public class QuestionActivity extends Activity {
	private TextView mTv_num1;
	private TextView mTv_num2;
	private TextView mTv_symbol;
	private TvButton mBtn_anwser0;
	private TvButton mBtn_anwser1;
	private TvButton mBtn_anwser2;
	private TvButton mBtn_anwser3;
	private TvButton mBtn_anwser4;
	private TvButton mBtn_anwser5;
	private TvButton mBtn_anwser6;
	private TvButton mBtn_anwser7;
	private TvButton mBtn_anwser8;
	private TvButton mBtn_anwser9;
	/**
	 * Outcome selector read from the "key" extra in onCreate, 0 when the extra is absent; the
	 * answer listeners in initquestion branch on it.
	 */
	private int key;
	private final String mPageName = "QuestionActivity";
	private TvRelativeLayoutAsGroup mine_layout_group;
	private TvButton buttons[] = { mBtn_anwser0, mBtn_anwser1, mBtn_anwser2, mBtn_anwser3, mBtn_anwser4, mBtn_anwser5, mBtn_anwser6, mBtn_anwser7,
			mBtn_anwser8, mBtn_anwser9 };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		ExitApplication.getInstance().addActivity(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ExitApplication.getInstance().addActivity(this);
		key = getIntent().getIntExtra("key", 0);
		mTv_num1 = (TextView) findViewById(R.id.tv_mine_question_num1);
		mTv_num2 = (TextView) findViewById(R.id.tv_mine_question_num2);
		mTv_symbol = (TextView) findViewById(R.id.tv_mine_question_symbol);
		mBtn_anwser0 = (TvButton) findViewById(R.id.btn_0);
		mBtn_anwser1 = (TvButton) findViewById(R.id.btn_1);
		mBtn_anwser2 = (TvButton) findViewById(R.id.btn_2);
		mBtn_anwser3 = (TvButton) findViewById(R.id.btn_3);
		mBtn_anwser4 = (TvButton) findViewById(R.id.btn_4);
		mBtn_anwser5 = (TvButton) findViewById(R.id.btn_5);
		mBtn_anwser6 = (TvButton) findViewById(R.id.btn_6);
		mBtn_anwser7 = (TvButton) findViewById(R.id.btn_7);
		mBtn_anwser8 = (TvButton) findViewById(R.id.btn_8);
		mBtn_anwser9 = (TvButton) findViewById(R.id.btn_9);
		mine_layout_group=(TvRelativeLayoutAsGroup) findViewById(R.id.question_line2);
		// Must run after every view lookup above, because the question fills the text views and
		// binds listeners to all ten buttons.
		initquestion();
		MobclickAgent.onEvent(this, "question");
	}
	
	/**
	 * Back is handled on key-up and consumed; finishing here sets no result, so a caller waiting
	 * for 200 receives Activity.RESULT_CANCELED instead.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Coming back from the stopped state starts the time service again through Utils.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Utils.startTimeService(this);
	}

	/**
	 * Draws operands and an operator, and when the answer falls outside 0..9 calls itself to draw
	 * a fresh question, which rewrites the text views. Only the accepted question binds listeners,
	 * each replacing any earlier listener on the same button.
	 */
	void initquestion() {
		// Built from the fields as they stand after onCreate's lookups, so index i holds the view
		// found by R.id.btn_i and answers i.
		TvButton buttons[] = { mBtn_anwser0, mBtn_anwser1, mBtn_anwser2, mBtn_anwser3, mBtn_anwser4, mBtn_anwser5, mBtn_anwser6, mBtn_anwser7,
				mBtn_anwser8, mBtn_anwser9 };
		// Math.random() stays below 1, so each operand is 0..8 and 9 itself never appears.
		int num1 = (int) (Math.random() * 9);
		int num2 = (int) (Math.random() * 9);
		// 0 selects addition and 1 subtraction, each with even odds.
		int symbol = (int) (Math.random() * 2);
		mTv_num1.setText(num1 + "");
		mTv_num2.setText(num2 + "");
		if (symbol == 0) {
			mTv_symbol.setText("+");
			final int sum = num1 + num2;
			Logger.e("test", "num1--" + num1 + "num2--" + num2 + "symbol---+");
			// Sums run 0..16; for example 5 + 6 = 11 has no digit button, so a new question is
			// drawn.
			if (sum < 0 || sum > 9) {
				initquestion();
			} else {
				for (int i = 0; i <= 9; i++) {
					// Copy of the loop index for the anonymous listener, which can only capture
					// final or effectively final locals.
					final int num = i;
					buttons[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Compares the pressed button's digit with the answer captured when
							// this listener was created.
							if (sum == num) {
								if (key == 1) {
									Intent intent = new Intent(QuestionActivity.this, TimeControlActivity.class);
									startActivity(intent);
									finish();
								} else if (key == 2) {
									Logger.e("test", "++++++++++++++++++++++++++++++++++++++++");
									setResult(200);
									finish();
								}
							} else {
								Utils.showDefineToast(QuestionActivity.this, "解锁失败！");
							}
						}
					});
				}
			}

		} else {
			mTv_symbol.setText("-");
			final int difference = num1 - num2;
			Logger.e("test", "num1--" + num1 + "num2--" + num2 + "symbol----");
			// A negative result such as 3 - 7 = -4 is redrawn; differences of 0..8 are kept.
			if (difference < 0) {
				initquestion();
			} else {
				for (int i = 0; i <= 9; i++) {
					final int num = i;
					buttons[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (difference == num) {
								if (key == 1) {
									Intent intent = new Intent(QuestionActivity.this, TimeControlActivity.class);
									startActivity(intent);
									finish();
								} else if (key == 2) {
									Logger.e("test", "--------------------------------------");
									setResult(200);
									finish();
								}
							} else {
								Utils.showDefineToast(QuestionActivity.this, "解锁失败！");
							}
						}
					});
				}
			}
		}

	}
	
	/**
	 * Ends the page started in onResume before pausing the session.
	 */
	@Override
    protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart(mPageName);
    	MobclickAgent.onResume(this);
    }
    
}
