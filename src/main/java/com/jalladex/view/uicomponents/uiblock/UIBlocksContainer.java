package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

import java.lang.reflect.Constructor;

/**
 * A vertical stack of UI blocks. A block is made from its params, whose class is nested in the
 * block's, or from its class and given its params later.
 */
public class UIBlocksContainer extends LinearLayout {

	public UIBlocksContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Blocks always stack top to bottom, whatever orientation the layout file gives.
		setOrientation(VERTICAL);
	}

	public void clearContent() {
		removeAllViews();
	}

	@NonNull
	public <U extends AbstractUIB> U addUIBlockItem(@NonNull Context context, @NonNull AbstractUIBParams<U> params) {
		U uib = createUIBlock(context, params);
		addView(uib.getInflatedView());
		return uib;
	}

	@NonNull
	public <U extends AbstractUIB> U addUIBlockItem(@NonNull Context context, @NonNull Class<U> type) {
		// No separator unless asked for.
		return addUIBlockItem(context, type, new UIBAddParams());
	}

	@NonNull
	public <U extends AbstractUIB> U addUIBlockItem(@NonNull Context context, @NonNull Class<U> type, @NonNull UIBAddParams addParams) {
		U uib = createUIBlock(context, type);
		addView(uib.getInflatedView());
		if (addParams.separatorAfter) {
			View separator = new View(context);
			separator.setBackgroundResource(R.color.separator);
			// The separator is one pixel high and full width, added after the block's view so it
			// sits right below it.
			addView(separator, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		}
		return uib;
	}

	/**
	 * Adds a view made elsewhere among the blocks.
	 */
	public void addViewAsUIBlock(@NonNull View view) {
		addView(view);
	}

	/**
	 * The block showing the params, for a list's row: the block of the row given back for reuse,
	 * when it is one of the same type, or a new one.
	 */
	@NonNull
	@SuppressWarnings("unchecked")
	public static <U extends AbstractUIB> U getAsViewHolder(@NonNull Context context, @NonNull AbstractUIBParams<U> params, @Nullable View convertView) {
		Object block = convertView == null ? null : convertView.getTag();
		// A row with no tag, or with a block of another type, gets a new block, so a row is never
		// bound to another type's params.
		if (block != null && block.getClass() == params.getClass().getEnclosingClass()) {
			((U) block).setParams(params);
			return (U) block;
		}
		U uib = createUIBlock(context, params);
		// The tag ties the row's view to its block, so a later call given this view back can reuse
		// it.
		uib.getInflatedView().setTag(uib);
		return uib;
	}

	/**
	 * The block of the params, showing them, in no container yet.
	 */
	@NonNull
	@SuppressWarnings("unchecked")
	public static <U extends AbstractUIB> U createUIBlock(@NonNull Context context, @NonNull AbstractUIBParams<U> params) {
		// The params class must be nested directly in its block class, since the block type is
		// read from it.
		U uib = createUIBlock(context, (Class<U>) params.getClass().getEnclosingClass());
		uib.setParams(params);
		return uib;
	}

	/**
	 * A new block of the type, without params yet, made by its constructor that takes the
	 * context (a block may take the main activity alone, and need not be public).
	 */
	@NonNull
	public static <U extends AbstractUIB> U createUIBlock(@NonNull Context context, @NonNull Class<U> type) {
		try {
			for (Constructor<?> constructor : type.getDeclaredConstructors()) {
				// isInstance accepts a parameter of any supertype of the context's class, such as
				// Context or the activity itself. Declared constructors come in no fixed order, so
				// the first fitting one is used.
				if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0].isInstance(context)) {
					// Lets a non-public constructor be called.
					constructor.setAccessible(true);
					return type.cast(constructor.newInstance(context));
				}
			}
			// No fitting constructor is reported, like any reflection failure, as an
			// IllegalStateException naming the type.
			throw new NoSuchMethodException(type.getName() + "(" + context.getClass().getName() + ")");
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(type.getName(), e);
		}
	}

	/**
	 * How a block is added.
	 */
	public static class UIBAddParams {
		private boolean separatorAfter = false;

		@NonNull
		public UIBAddParams setSeparatorAfter(boolean separatorAfter) {
			this.separatorAfter = separatorAfter;
			return this;
		}
	}
}
