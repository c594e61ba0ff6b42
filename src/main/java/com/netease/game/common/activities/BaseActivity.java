/*
 * Base screen that manages an optional custom title bar, found by id in each subclass's layout,
 * and registers itself as the current activity on resume. Subclasses choose titleOption before
 * onCreate runs. The title text and colour are kept in fields and pushed to the title view on
 * every onStart, and the getters and show/hide helpers find the bar lazily.
 */
package com.netease.game.common.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.lib.R;
import com.netease.game.common.context.AppContext;

public class BaseActivity extends Activity {
	protected int themeID = R.style.AppTheme;
	
	public static final int MENU_ITEM_CHANGE_ACCOUNT = 20001;
	public static final int MENU_ITEM_EXIT = 20002;

	public final static int TITLE_NO = 0;
	public final static int TITLE_DEFAULT = 1;
	public final static int TITLE_CUSTOM = 2;

	/**
	 * Read in onCreate before super.onCreate, so a subclass must set it in a field initializer or
	 * constructor for it to take effect.
	 */
	protected int titleOption = TITLE_DEFAULT;

	protected int titleLayout = R.layout.custom_title_view;
	private CharSequence title;
	private int titleColor = 0;
	/**
	 * Cached after the first successful lookup. It stays null while the layout has no title_view,
	 * and then every title helper does nothing or returns null.
	 */
	private View customTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		// Called from both onCreate and onStart, so subclasses can apply an orientation before the
		// window is set up.
		setOrientation();

		if (titleOption == TITLE_NO) {
			// The no-title feature must be requested before any content view is set, which means
			// before super.onCreate and the subclass layout.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			// Seeds the stored title from the activity label, so setTitleInternal can show it once
			// the custom bar exists.
			this.title = getTitle();
		}

		super.onCreate(savedInstanceState);
	}

	/**
	 * The base implementation supplies no page event parameters; subclasses may override it.
	 */
	protected String getPageEventParams() {
		return null;
	}

	protected void setOrientation(){
	}

	/**
	 * Looks up the bar only when titleOption allows a title. It retries on each call until the bar
	 * is found, since the layout may not be set when a helper is first used.
	 */
	private void initTitleView(){
		if (titleOption == TITLE_NO) {
			return;
		}
			
		if (customTitleView == null) {
			customTitleView = this.findViewById(R.id.title_view);									
		}
	}
	
	public void setTitleGravity(int gravity){
		initTitleView();
		if (customTitleView != null) {
			TextView text = (TextView) customTitleView.findViewById(R.id.title_text);
			text.setGravity(gravity);
		}
	}

	public Button getLeftTitleButton(){
		initTitleView();
		if (customTitleView != null){
			return (Button) customTitleView.findViewById(R.id.btn_left);
		}
		else{
			return null;
		}
	}
	
	public View getLeftTitleDivider(){
		initTitleView();
		if (customTitleView != null){
			return customTitleView.findViewById(R.id.left_divider);
		}
		else{
			return null;
		}
	}

	public Button getRightTitleButton(){
		initTitleView();
		if (customTitleView != null) {
			return (Button) customTitleView.findViewById(R.id.btn_right);
		}
		else{
			return null;
		}
	}
	
	public TextView getLeftCloseButton(){
		initTitleView();
		if (customTitleView != null) {
			return (TextView) customTitleView.findViewById(R.id.tv_close);
		}
		else{
			return null;
		}
	}
	
	/**
	 * Needs the left button and divider to exist, because their getters return null without the
	 * title view. Clicking the button closes the activity.
	 */
	public void showTitleBack(){
		getLeftTitleButton().setVisibility(View.VISIBLE);
		getLeftTitleDivider().setVisibility(View.VISIBLE);
		getLeftTitleButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				BaseActivity.this.finish();				
			}
		});
	}
	
	public void hideTitleBack(){
		getLeftTitleButton().setVisibility(View.GONE);
		getLeftTitleDivider().setVisibility(View.GONE);
	}
	
	public View getRightTitleDivider(){
		initTitleView();
		if (customTitleView != null){
			return customTitleView.findViewById(R.id.title_divider1);
		}
		else{
			return null;
		}
	}

	/**
	 * Reapplied on every onStart. 0 marks "no colour", and any other value is applied.
	 */
	private void setTitleInternal(){
		initTitleView();
		if (customTitleView != null) {
			TextView text = (TextView) customTitleView.findViewById(R.id.title_text);
			if (title != null) {
				text.setText(title);	
			}		
			if (titleColor != 0){
				text.setTextColor(titleColor);
			}
		}
	}

	public void showProgressBar(){
		initTitleView();
		if (customTitleView != null) {
			ProgressBar progressBar = (ProgressBar) customTitleView
					.findViewById(R.id.progress_bar);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgressBar(){
		initTitleView();
		if (customTitleView != null) {
			ProgressBar progressBar = (ProgressBar) customTitleView
					.findViewById(R.id.progress_bar);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike the platform method, this stores and shows the title only when the custom bar is
	 * found; otherwise the call has no effect.
	 */
	@Override
	public void setTitle(CharSequence title) {
		initTitleView();
		if (customTitleView != null) {
			this.title = title == null ? null : title.toString();	
			TextView text = (TextView) customTitleView.findViewById(R.id.title_text);
			if (title != null) {
				text.setText(title);
			}
		}
	}
	
	@Override
	public void setTitle(int title){
		initTitleView();
		if (customTitleView != null) {
			this.title = getString(title);	
			TextView text = (TextView) customTitleView.findViewById(R.id.title_text);
			if (this.title != null) {
				text.setText(this.title);
			}
		}
	}
	
	@Override
	public void setTitleColor(int textColor){
		initTitleView();
		if (customTitleView != null) {
			this.titleColor = textColor;
			TextView text = (TextView) customTitleView.findViewById(R.id.title_text);
			// The colour is stored here but applied now only when a title is set; setTitleInternal
			// applies it on the next onStart.
			if (title != null) {
				text.setTextColor(titleColor);
			}
		}
	}

	@Override
	protected void onStart(){
		setOrientation();
		super.onStart();
		// Runs after super.onStart so the subclass layout, set in onCreate, is in place when the
		// bar is looked up.
		setTitleInternal();
	}
	
	@Override
	protected void onResume(){		
		super.onResume();
		// Runs on every resume, so AppContext holds the most recently resumed BaseActivity.
		AppContext.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onPause(){		
		super.onPause();
	}

	@Override
	protected void onStop(){
		super.onStop();		
	}

	@Override
	protected void onDestroy(){		
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		int id = item.getItemId();
		switch (id) {

		case MENU_ITEM_CHANGE_ACCOUNT: {

		}
			break;

		case MENU_ITEM_EXIT: {

			this.finish();
		}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		// Both handled menu ids report the event as consumed; all other ids go to the platform.
		return true;
	}
	
}
