/*
 * Compound view that acts as a checkbox drawn with an ImageView. The constructor inflates the
 * my_check_box layout into itself and finds the img child by name. Each tap flips m_status, swaps
 * between the select_on and select_off drawables, and then notifies whichever of the two callbacks
 * is set. setChecked changes the state and image without calling either callback.
 */
package com.bratenor.scope.p2pcam.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratenor.scope.R;

public class MyCheckBox extends LinearLayout {
	private LayoutInflater m_inflater;
	private String m_package_name;
	private ImageView m_img;
	private boolean m_status;
	ICoallBack icallBack = null;
	ICoallBack2 icallBack2 = null;
	Object mTag = null;

	public MyCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_package_name = context.getPackageName();
		// Layout and child id are resolved by name at runtime through getIdentifier, not through R
		// constants.
		m_inflater.inflate(getResources().getIdentifier("my_check_box",
				"layout", m_package_name), this);

		m_img = (ImageView) findViewById(getResources().getIdentifier("img",
				"id", m_package_name));
		m_status = false;
		m_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_status) {
					m_status = false;
					m_img.setImageResource(R.drawable.select_off);
				} else {
					m_status = true;
					m_img.setImageResource(R.drawable.select_on);
				}
				if (icallBack != null) {
					icallBack.onClickButton();
				}
				if (icallBack2 != null) {
					// The object given to setonClick2 is handed back here, so one listener can
					// tell several boxes apart.
					icallBack2.onClickButton(mTag);
				}
			}
		});
	}

	public void setonClick(ICoallBack icallBack) {
		this.icallBack = icallBack;
	}

	public void setonClick2(ICoallBack2 icallBack2, Object mTag) {
		this.icallBack2 = icallBack2;
		this.mTag = mTag;
	}

	public boolean isChecked() {
		return m_status;
	}

	public void setChecked(boolean status) {
		m_status = status;
		if (m_status) {
			m_img.setImageResource(R.drawable.select_on);
		} else {
			m_img.setImageResource(R.drawable.select_off);
		}
	}

	public interface ICoallBack {
		public void onClickButton();
	}

	public interface ICoallBack2 {
		public void onClickButton(Object obj);
	}
}
