package com.spring.bird.game2048plus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * Drop-down list under the menu button. Item positions are the indexes of the added items.
 */
public class PopMenu {
	private ArrayList<String> mItems = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private ListView mListView;
	private PopupWindow mPopupWindow;
	private int mYoff;

	public PopMenu(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
		mListView = (ListView) view.findViewById(R.id.listView);
		mAdapter = new ArrayAdapter<String>(context, R.layout.pomenu_item, R.id.textView, mItems);
		mListView.setAdapter(mAdapter);
		mPopupWindow = new PopupWindow(view,
				context.getResources().getDimensionPixelSize(R.dimen.popmenu_width),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background lets a touch outside or the back key close the menu.
		mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popmenu_bg));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mYoff = context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff);
	}

	public void addItems(String[] items) {
		mAdapter.addAll(items);
	}

	// Replaces the label at index, e.g. autorun's label with Stop.
	public void setItem(int index, String item) {
		mItems.set(index, item);
		mAdapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	public void showAsDropDown(View parent) {
		mPopupWindow.showAsDropDown(parent, 0, mYoff);
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}
}
