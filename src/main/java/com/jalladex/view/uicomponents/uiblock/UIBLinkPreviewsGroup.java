/*
 * A link list block. Each apply empties the root LinearLayout and adds one plain row block per
 * link, built through UIBlocksContainer from UIBBaseRowItem params. Each row carries an
 * ACTION_VIEW intent on the link's URL. When the params hold link analytics, each row also gets a
 * click listener that logs them and then starts that intent itself. The params copy the given
 * list, so later changes to the caller's list do not reach the block.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.studentlifemobileapi.resource.subresource.LinkMetadata;
import com.jalladex.utils.StringUtils;
import com.jalladex.utils.analytics.actions.params.links.LinkClickAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * The previews of a list of links, one row each: the link's title over its address; a tap opens
 * the link, logged first when the params give the analytics.
 */
public class UIBLinkPreviewsGroup extends AbstractUIB<UIBLinkPreviewsGroup.Params> {
	private LinearLayout linksLayout;

	public UIBLinkPreviewsGroup(@NonNull Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.ui_block_link_previews_group;
	}

	@Override
	protected void initView(@NonNull View rootView) {
		linksLayout = (LinearLayout) rootView;
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		// Removing the old rows lets params be applied again without showing the links twice.
		linksLayout.removeAllViews();
		for (final LinkMetadata link : params.links) {
			UIBBaseRowItem.Params row = new UIBBaseRowItem.Params(context)
					.setTitle(StringUtils.isNullOrEmpty(link.title) ? link.url : link.title).setDescription(link.url);
			row.intentAction = Intent.ACTION_VIEW;
			row.intentUri = link.url;
			// Copied into a final local so that the anonymous listener can capture it.
			final LinkClickAnalytics analytics = params.linkClickAnalytics;
			if (analytics != null) {
				row.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
					@Override
					public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
						analytics.log(context);
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.url)));
						clickHandle.complete();
					}
				});
			}
			linksLayout.addView(UIBlocksContainer.createUIBlock(context, row).getInflatedView());
		}
	}

	public static class Params extends AbstractUIBParams<UIBLinkPreviewsGroup> {
		@NonNull final List<LinkMetadata> links = new ArrayList<>();
		@Nullable LinkClickAnalytics linkClickAnalytics;

		public Params(@NonNull Context context) {
			super(context);
		}

		@NonNull
		public Params setLinksMetadataList(@Nullable List<LinkMetadata> links) {
			// Clearing first makes this a replacement, not an addition; null leaves the list
			// empty.
			this.links.clear();
			if (links != null) {
				this.links.addAll(links);
			}
			return this;
		}

		@NonNull
		public Params setLinkClickAnalyticsActionParams(@Nullable LinkClickAnalytics linkClickAnalytics) {
			this.linkClickAnalytics = linkClickAnalytics;
			return this;
		}
	}
}
