/*
 * A list preference whose choice dialog shows an image beside each entry's text. The constructor
 * reads the image array and the size and padding attributes. onPrepareDialogBuilder builds the
 * dialog from layout image_list, where each row gets its image and a check mark for the current
 * value. A tap saves the value and closes the dialog.
 */
package com.game.good.speedjp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

/**
 * 画像付きリスト設定。Each entry of the list dialog shows its image (app:images) beside its text,
 * through layout image_list.
 */
public class ImageListPreference extends ListPreference {
	int[] images;
	int imageWidth;
	int imageHeight;
	int imagePadding;

	public ImageListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attributes are read once, and the TypedArray is recycled before the image array is
		// loaded.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);
		// 画像一覧(drawableの配列)
		int id = a.getResourceId(R.styleable.ImageListPreference_images, 0);
		imageWidth = a.getDimensionPixelSize(R.styleable.ImageListPreference_imageWidth, 0);
		imageHeight = a.getDimensionPixelSize(R.styleable.ImageListPreference_imageHeight, 0);
		imagePadding = a.getDimensionPixelSize(R.styleable.ImageListPreference_imagePadding, 0);
		a.recycle();

		TypedArray list = context.getResources().obtainTypedArray(id);
		// One drawable per array entry; getView indexes this array by list position, so it needs
		// at least as many images as entries.
		images = new int[list.length()];
		for (int i = 0; i < images.length; i++) {
			images[i] = list.getResourceId(i, 0);
		}
		list.recycle();
	}

	/**
	 * 一覧ダイアログ: selecting an entry stores it at once (no OK button), as ListPreference does.
	 */
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// findIndexOfValue gives -1 when the stored value is not in the list, and then no row is
		// checked.
		final int checked = findIndexOfValue(getValue());
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), R.layout.image_list,
				R.id.checked_text, getEntries()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView fills checked_text with the entry text. The image, size and check
				// mark are set on every call because rows can be recycled.
				View v = super.getView(position, convertView, parent);
				ImageView image = (ImageView) v.findViewById(R.id.image);
				image.setImageResource(images[position]);
				image.getLayoutParams().width = imageWidth;
				image.getLayoutParams().height = imageHeight;
				image.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
				((CheckedTextView) v.findViewById(R.id.checked_text)).setChecked(position == checked);
				return v;
			}
		};
		builder.setSingleChoiceItems(adapter, checked, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The stored value is the entry value at that position, not the text that is
				// shown.
				String value = getEntryValues()[which].toString();
				// A change listener can refuse the value; the dialog closes either way.
				if (callChangeListener(value)) {
					setValue(value);
				}
				dialog.dismiss();
			}
		});
		// Removes the OK button.
		builder.setPositiveButton(null, null);
	}
}
