/*
 * 替身(stand-in): MultiDirectionSlidingDrawer(一个未发布的演示控件), 只做自上而下打开的抽屉。
 * 把手(handle)和内容(content): 布局中有名为 handle / content 的引用属性时按其 id 查找,
 * 否则第一个子视图为把手, 第二个为内容。
 * 关闭时只显示顶端的把手; 打开时内容在上, 把手在其下方。点把手开合, 并通知监听者。
 */
package it.sephiroth.demo.slider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MultiDirectionSlidingDrawer extends ViewGroup {
	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	private int handleId;
	private int contentId;
	private View handle;
	private View content;
	private boolean expanded;
	private OnDrawerOpenListener openListener;
	private OnDrawerCloseListener closeListener;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
			if ("handle".equals(attrs.getAttributeName(i))) {
				handleId = attrs.getAttributeResourceValue(i, 0);
			} else if ("content".equals(attrs.getAttributeName(i))) {
				contentId = attrs.getAttributeResourceValue(i, 0);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = handleId != 0 ? findViewById(handleId) : getChildAt(0);
		content = contentId != 0 ? findViewById(contentId) : getChildAt(1);
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		content.setVisibility(GONE);
	}

	/**
	 * The drawer opens and closes at once, and the listener is told right away. The
	 * SlidingDrawer-style widget this imitates animates the move and lets the handle be dragged,
	 * and neither happens here.
	 */
	private void toggle() {
		expanded = !expanded;
		content.setVisibility(expanded ? VISIBLE : GONE);
		requestLayout();
		if (expanded && openListener != null) {
			openListener.onDrawerOpened();
		} else if (!expanded && closeListener != null) {
			closeListener.onDrawerClosed();
		}
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
		openListener = onDrawerOpenListener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
		closeListener = onDrawerCloseListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		int handleHeight = handle.getMeasuredHeight();
		int height = handleHeight;
		if (expanded) {
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int available = heightMode == MeasureSpec.UNSPECIFIED ? 0 : Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - handleHeight);
			// 给定高度时内容占去把手以外的部分, 否则按内容自身的高度
			int contentSpec = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(available, heightMode);
			content.measure(getChildMeasureSpec(widthMeasureSpec, 0, content.getLayoutParams().width), contentSpec);
			height += content.getMeasuredHeight();
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = 0;
		if (expanded) {
			content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
			top = content.getMeasuredHeight();
		}
		handle.layout(0, top, handle.getMeasuredWidth(), top + handle.getMeasuredHeight());
	}
}
