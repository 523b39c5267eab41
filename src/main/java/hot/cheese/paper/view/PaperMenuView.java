/*
 * Button strip for the paper. After inflation it looks up six KickedImageButtons and wires them:
 * cancel, send and share go to a PaperMenuListener, while clear-all, restore and choose-colour act
 * directly on a PaperView. The click handlers use both of these without checks, so the listener
 * and the PaperView must be set before any button is pressed. PaperView sets itself here during
 * its own initialization. kickButtons gives all six buttons new random tilts.
 */
package hot.cheese.paper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import hot.cheese.paper.R;

public class PaperMenuView extends LinearLayout {

	private KickedImageButton cancel;
	private KickedImageButton send;
	private KickedImageButton clearAll;
	private KickedImageButton restore;
	private KickedImageButton chooseColor;
	private KickedImageButton share;
	
	private PaperMenuListener paperMenuListener;
	
	private PaperView paperView;

	public PaperMenuView(Context context) {
		super(context);
	}

	public PaperMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaperMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initialize();
	}
	
	public void setPaperView(PaperView paperView) {
		this.paperView = paperView;
	}
	
	public void setPaperMenuListener(PaperMenuListener paperMenuListener) {
		this.paperMenuListener = paperMenuListener;
	}

	private void initialize() {
		// Each id must name a KickedImageButton in the layout, or the assignment throws
		// ClassCastException.
		cancel = findViewById(R.id.cancel);
		clearAll = findViewById(R.id.clear_all);
		restore = findViewById(R.id.clear_drawing);
		chooseColor = findViewById(R.id.choose_color);
		send = findViewById(R.id.send);
		share = findViewById(R.id.share);
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paperMenuListener.onCancelClicked();
			}
		});
		
		clearAll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paperView.clearWholePaper();
			}
		});
		
		restore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The user's strokes are wiped first, and then the last received image is shown
				// again as the background.
				paperView.clearCurrentDrawing();
				paperView.restoreLastMessage();
			}
		});
		
		chooseColor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paperView.setCurrentDrawingColor();
			}
		});
		
		send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paperMenuListener.onSendClicked();
			}
		});
		
		share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paperMenuListener.onShareClicked();
			}
		});
	}

	/**
	 * PaperView calls this after a hide slide ends, so the next showing gets fresh random tilts.
	 */
	public void kickButtons() {
		cancel.kick();
		clearAll.kick();
		restore.kick();
		chooseColor.kick();
		send.kick();
		share.kick();
	}

	/**
	 * Receives the three actions that leave the paper itself; clearing, restoring and colour
	 * changes go straight to PaperView instead.
	 */
	public interface PaperMenuListener {
		
		public void onCancelClicked();
		public void onSendClicked();
		public void onShareClicked();

	}

}
