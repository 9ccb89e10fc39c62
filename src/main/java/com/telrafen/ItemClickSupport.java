package com.telrafen;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports taps on the rows of a RecyclerView with the tapped row's adapter position.
 */
public class ItemClickSupport {
	public interface OnItemClickListener {
		void onItemClicked(RecyclerView recyclerView, int position, View v);
	}

	private final RecyclerView mRecyclerView;
	private OnItemClickListener mOnItemClickListener;

	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mOnItemClickListener != null) {
				RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
				mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
			}
		}
	};

	private ItemClickSupport(RecyclerView recyclerView) {
		mRecyclerView = recyclerView;
		mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {
				view.setOnClickListener(mOnClickListener);
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
			}
		});
	}

	public static ItemClickSupport addTo(RecyclerView view) {
		return new ItemClickSupport(view);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}
}
