/*
 * Acts on intent extras: "type" "1" calls AdConsentHelper.openApp at once with the pn, pn_ and
 * pn_check extras, then finishes. "type" "2" shows an alert layout with title, content, image and
 * buttons, whose OK and image taps make the same openApp call and finish. Any other type finishes
 * at once.
 */
package com.utils;

import helpers.AdConsentHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.karastm.uk.vpn.R;

public class MyActivity extends Activity {

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		String pn = intent.getStringExtra("pn");
		String pnUnderscore = intent.getStringExtra("pn_");
		String source = intent.getStringExtra("pn_check");
		// There is no null check, so a missing "type" extra throws from onCreate.
		if (type.equals("1")) {
			AdConsentHelper.openApp(this, pn, pnUnderscore, source);
		} else if (type.equals("2")) {
			try {
				String btnOK = intent.getStringExtra("btnOK");
				String btnCancel = intent.getStringExtra("btnCancel");

				String title = intent.getStringExtra("title");
				String content = intent.getStringExtra("content");
				String imgUrl = intent.getStringExtra("imgUrl");
				setContentView(R.layout.alert_activity);

				try {
					Animation slideDown = AnimationUtils.loadAnimation(MyActivity.this, android.R.anim.slide_in_left);
					ScrollView ScrollViewA = findViewById(R.id.ScrollViewA);
					ScrollViewA.startAnimation(slideDown);
				} catch (Exception e3) {
				}

				TextView TextViewtitle = findViewById(R.id.TextViewtitle);
				TextView TextViewContent = findViewById(R.id.TextViewContent);

				Button btnOK2 = findViewById(R.id.btnOK);
				Button btnCancel2 = findViewById(R.id.btnCancel);
				ImageView ImageViewMain = findViewById(R.id.ImageViewMain);

				TextViewtitle.setText(title);
				TextViewContent.setText(content);

				btnOK2.setText(btnOK);

				// An empty btnCancel hides the cancel button; a null one throws, and the catch
				// below returns with the layout half filled.
				if (!btnCancel.equals("")) {
					btnCancel2.setText(btnCancel);
					btnCancel2.setOnClickListener(new View.OnClickListener() {
						@Override
						public final void onClick(View view) {
							finish();
						}
					});
				} else {
					btnCancel2.setVisibility(View.GONE);
				}

				Glide.with(MyActivity.this).load(imgUrl).into(ImageViewMain);

				ImageViewMain.setOnClickListener(new View.OnClickListener() {
					public final void onClick(View view) {
						AdConsentHelper.openApp(MyActivity.this, pn, pnUnderscore, source);
						finish();
					}
				});

				btnOK2.setOnClickListener(new View.OnClickListener() {
					public final void onClick(View view) {
						AdConsentHelper.openApp(MyActivity.this, pn, pnUnderscore, source);
						finish();
					}
				});
				// Returning here keeps the alert open until a button or the image is tapped.
				return;
			} catch (Exception e) {
				// A failure while building the alert returns without calling finish.
				return;
			}
		}
		finish();
	}
}
