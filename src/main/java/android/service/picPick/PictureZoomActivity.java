/*
 * Lets the user zoom and drag a previously chosen picture, then returns the clipped part as bytes
 * to the calling activity. onCreate calls init, which reads the path left in
 * TransferActivity.picPath and decodes a downsampled copy into bitmap. The inner surface view
 * wraps that bitmap in a PictureZoom, redraws it from a background thread and forwards touch
 * gestures to it. The OK button asks PictureZoom for the clipped bitmap, encodes it and sets it as
 * the result under "picdata". Cancel or any stop of the activity just finishes, so bitmap must be
 * decoded before the surface view is built, because its constructor reads it.
 */
package android.service.picPick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.solderen.xdw.R;
import com.qq.engine.utils.Debug;
import com.qq.engine.view.Screen;

import xyj.resource.Strings;

public class PictureZoomActivity extends Activity implements View.OnClickListener {

	/**
	 * View ids given to the two buttons in onCreate, so onClick can tell them apart.
	 */
	private static final byte BTN_OK = 1;
	private static final byte BTN_CANCEL = 2; 
	private PicClipSurfaceView picSurface;
	private FrameLayout fl;
	private Button btnOk;
	private Button btnCancel;
	private Bitmap bitmap;
	
	/**
	 * Owns the PictureZoom for the decoded bitmap, runs its own draw loop while the surface exists
	 * and turns multi-touch events into press, move and release calls on it.
	 */
	class PicClipSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
		private SurfaceHolder mHolder;
		private PictureZoom picZoom;
		/**
		 * Cleared by surfaceDestroyed, onClick, clean or a draw failure; once false, both the draw
		 * loop and touch handling stop.
		 */
		public boolean run;
		/**
		 * True between a second finger going down and one of the two lifting, which makes
		 * ACTION_MOVE zoom with two points instead of dragging with one.
		 */
		private boolean isZoom;

		public PicClipSurfaceView(Context context) {
			super(context);
			this.mHolder = this.getHolder();
			this.mHolder.addCallback(this);
			run = true;
			
			// Reads the outer bitmap field, so it must already be decoded; onCreate only builds
			// this view after a non-null bitmap.
			picZoom = new PictureZoom(bitmap);
		}

		public void drawGame() {
			// lockCanvas can return null when the surface is not ready, in which case both drawing
			// and posting are skipped.
			Canvas canvas = mHolder.lockCanvas();
			synchronized (mHolder) {
				if (canvas != null) {
					synchronized (picZoom) {
						canvas.save();
						// Draws at double size around a pivot taken from the screen size, inside
						// save/restore so the scale does not carry into the next frame.
						canvas.scale(2, 2,
								Screen.SCREEN_H / 2, Screen.SCREEN_W / 2);
						picZoom.draw(canvas);
						canvas.restore();
					}
				}
			}
			if (canvas != null) {
				mHolder.unlockCanvasAndPost(canvas);
			}
		}

		public Bitmap getClipPic() {
			return picZoom.saveClipPic();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

			// 绘制线程，每100毫秒刷新一次，直到run为false
			Thread gameThread = new Thread(new Runnable() {

				@Override
				public void run() {
					while (run) {
						try {
							drawGame();
							Thread.sleep(100);
						} catch (Exception e) {
							// Any exception, including an interrupt during sleep, ends the loop by
							// clearing run.
							run = false;
							e.printStackTrace();
						}
					}

					Debug.e("", "程序退出");
				}
			});

			gameThread.start();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			run = false;
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (run) {
				// Masking strips the pointer index bits, so secondary-finger down and up events
				// match their cases.
				switch (event.getAction() & MotionEvent.ACTION_MASK) { 
					case MotionEvent.ACTION_POINTER_DOWN:
						// 双指   双指放下时   两个点坐标
						picZoom.pressTwoPoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
						isZoom = true;
						break;
					case MotionEvent.ACTION_DOWN: 
						picZoom.pressPoint(event.getX(), event.getY());
						break; 
					case MotionEvent.ACTION_POINTER_UP:
						// 双指   松起一只手指时  find out which of the pointers (ranging from 0 
							//to 1) is "up" and make sure you are only considering the other pointer:
						int pointUp = event.getActionIndex();
					    // Only the first two pointers count: lifting index 0 hands pointer 1 to
					    // releaseTwoPoint and lifting index 1 hands pointer 0, so the remaining
					    // finger keeps dragging.
					    if (pointUp < 2) { // 获取剩余不同的触点  
					    	int remainingPointer = pointUp == 0 ? 1 : 0;
					    	isZoom = false;
					    	
					    	picZoom.releaseTwoPoint(event.getX(remainingPointer), event.getY(remainingPointer));
					    }
						break;
					case MotionEvent.ACTION_MOVE: 
						// 双指按下之后拖动
						if (isZoom) {
							picZoom.moveTwoPoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
						// 单独拖动
						} else {
							picZoom.movePoint(event.getX(), event.getY());
						}
						break; 
				}
			}
			
			// Always consumes the event, so the view keeps receiving the rest of each gesture
			// after ACTION_DOWN.
			return true;
		}
	}
	/**
	 * 获得裁剪后的图片，保存到buff中并设置结果
	 */
	private void pickPicResult() {
		Bitmap bitmap = picSurface.getClipPic();
		// With no clip or an empty buffer no result is set, so the caller sees the default
		// RESULT_CANCELED.
		if(bitmap != null) {
			byte buff[] = AndroidQQPicPickService.Bitmap2Bytes(bitmap);
			// Recycled once encoded, since only the bytes leave this activity.
			bitmap.recycle();
			
			if(buff.length > 0) {
				Intent intent = new Intent();
				intent.putExtra("picdata", buff);
				
				// 设置结果，并进行传送   
				setResult(RESULT_OK, intent);
			}
		}
	}
	
	/**
	 * Stops the draw loop and frees the decoded source bitmap; called from onDestroy.
	 */
	public void clean() {
		Debug.i("LBSActivity  clean");
		if (picSurface != null) {
			picSurface.run = false;
		}
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
	/**
	 * 压缩图片
	 * @param filePath    得到图片路径
	 */
	public void compressPic(String filePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // In bounds-only mode only outWidth and outHeight are filled and no pixels are decoded, so
        // bitmap is null here.
        bitmap = BitmapFactory.decodeFile(filePath, opts);
        
        // An outWidth of 0 means the bounds could not be read. finish() does not return from this
        // method, so the method returns right after it.
        if(opts.outWidth == 0) {
        	finish();
        	return;
        }
        
        int oldPicSize = opts.outHeight * opts.outWidth;
        
        Debug.i("PictureZoomActivity  outWidth=" + opts.outWidth + "   outHeight=" + opts.outHeight);
        int picSize = PictureZoom.PIC_WIDTH * PictureZoom.PIC_HEIGHT * 8;
        // 缩小的倍数，面积比开方后向上取整
        int Scale = (int) Math.sqrt(oldPicSize / picSize);
        if (Scale < Math.sqrt(oldPicSize / picSize)) {
        	Scale += 1;
        }
        int scale = Scale > 0 ? Scale : 1;//  实际缩小的倍数

        // The decoder keeps about one pixel in every scale along each side, so scale 3 cuts the
        // area roughly ninefold; it may round the value down to a power of two.
        opts.inSampleSize = scale;
        Debug.i("PictureZoomActivity  scale=" + scale);
        opts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(filePath, opts);
        Debug.i("PictureZoomActivity  width=" + bitmap.getWidth() 
        		+ "   height=" + bitmap.getHeight());
	}
	
	public void init() {
		Debug.i("PictureZoomActivity  init");
		
		// Depends on TransferActivity having set picPath before starting this activity.
		compressPic(TransferActivity.picPath);
	}
	
	@Override
	protected void onDestroy() {
		clean();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == BTN_OK) {
			// The draw loop is stopped before the clip is read and the activity ends.
			picSurface.run = false;
			pickPicResult();
			finish();
		} else if (v.getId() == BTN_CANCEL) {
			picSurface.run = false;
			finish();
		}
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		//监听屏幕旋转
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
		
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//不显示状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   
				
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		super.onCreate(savedInstanceState);

		Debug.i("LBSActivity create");
		
		init();
		// Null here means compressPic found no readable bounds and already called finish, so no
		// views are built.
		if (bitmap == null) {
			return;
		}
		
        fl = new FrameLayout(this);  
        picSurface = new PicClipSurfaceView(this);
        
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);  
        // Both buttons sit bottom-centre; the opposite side margins push OK and Cancel apart so
        // they do not overlap.
        param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        param.rightMargin = Screen.SCREEN_H / 8;
        param.bottomMargin = 20;
        btnOk = new Button(this);
        btnOk.setWidth(Screen.SCREEN_H / 4);
        btnOk.setText(Strings.getString(R.string.btn_sure));
        btnOk.setLayoutParams(param);
        btnOk.setOnClickListener(this);
        btnOk.setId(BTN_OK);
        
        btnCancel = new Button(this);
        btnCancel.setWidth(Screen.SCREEN_H / 4);
        btnCancel.setText(Strings.getString(R.string.btn_cancel));
        
        param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);  
        param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        param.leftMargin = Screen.SCREEN_H / 8;
        param.bottomMargin = 20;
        
        btnCancel.setLayoutParams(param);
        btnCancel.setOnClickListener(this);
        btnCancel.setId(BTN_CANCEL);
        
        fl.addView(picSurface);
        fl.addView(btnOk);
        fl.addView(btnCancel);
        
		setContentView(fl);     
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		// Any stop, such as switching to another app, ends this screen instead of leaving it
		// paused.
		finish();
	}
	
}
