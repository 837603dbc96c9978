package com.spring.bird.game2048plus;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * File explorer in a dialog. It lists the folder given as the intent's data, folders first. A
 * picked file comes back as RESULT_OK with its file Uri as data; back leaves RESULT_CANCELED.
 */
public class ExDialog extends ListActivity {
	private File mDir;
	private File[] mFiles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("explorer_title"));
		showDir(new File(getIntent().getData().getPath()));
	}

	// Row 0 goes up a folder; a folder that does not exist lists nothing else.
	private void showDir(File dir) {
		mDir = dir;
		mFiles = dir.listFiles();
		if (mFiles == null)
			mFiles = new File[0];
		Arrays.sort(mFiles, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
				: a.getName().compareToIgnoreCase(b.getName()));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		rows.add(row(R.drawable.ex_folder, getString(R.string.back_to), dir.getPath()));
		for (File f : mFiles) {
			// folders show their date, files their size
			if (f.isDirectory())
				rows.add(row(R.drawable.ex_folder, f.getName(),
						DateFormat.format("yyyy-MM-dd kk:mm", f.lastModified()).toString()));
			else
				rows.add(row(R.drawable.ex_doc, f.getName(), f.length() + " B"));
		}
		setListAdapter(new SimpleAdapter(this, rows, R.layout.listview,
				new String[] { "img", "title", "info" }, new int[] { R.id.img, R.id.title, R.id.info }));
	}

	private Map<String, Object> row(int img, String title, String info) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("img", img);
		map.put("title", title);
		map.put("info", info);
		return map;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (position == 0) {
			if (mDir.getParentFile() != null)
				showDir(mDir.getParentFile());
		} else if (mFiles[position - 1].isDirectory()) {
			showDir(mFiles[position - 1]);
		} else {
			setResult(RESULT_OK, new Intent(null, Uri.fromFile(mFiles[position - 1])));
			finish();
		}
	}
}
