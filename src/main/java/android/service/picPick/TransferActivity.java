/*
 * Runs the picture-picking flow: the caller starts it with an int extra under "target" choosing
 * the gallery or the camera, and it opens the matching system activity. When that returns OK, the
 * picture's file path goes into the static picPath and PictureZoomActivity is launched, which
 * reads that field. When clipping returns OK, the bytes from its "picdata" extra are passed to the
 * pick service's callback; any other result just finishes.
 */
package android.service.picPick;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;

import com.solderen.xdw.R;
import com.qq.engine.utils.Debug;

import java.io.File;

import xyj.resource.Strings;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class TransferActivity extends Activity{
	/**
	 * Intent extra key holding one of the ACTIVITYRESULT_CODE values; a missing key reads as -1
	 * and onCreate finishes.
	 */
	public static final String TARGET = "target";
	public static final String PIC_DATA = "picdata";
	
	public static final int ACTIVITYRESULT_CODE_NULL = -1;
	public static final int ACTIVITYRESULT_CODE_PHOTO = 0;	//相册
	public static final int ACTIVITYRESULT_CODE_CAMERA = 1;	//相机
	public static final int ACTIVITYRESULT_CODE_CLIP_DONE = 2;//裁切图片完成
	
	/**
	 * Static so PictureZoomActivity can read it; it must be set before that activity starts.
	 */
	public static String picPath;
	
	/**
	 * Queries the media provider for the DATA column of the content URI; returns an empty string
	 * when the cursor is null or has no rows.
	 */
	private String getPathByUri(Uri uri) {
		Cursor cur = managedQuery(uri, new String[] {
				MediaStore.Images.Media.DATA}, null, null, null);
    	
		int column_index = 0;
        String strFileName = "";
        if (cur != null) {
	        cur.moveToFirst();
	        column_index = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        }
        
        if (cur != null && cur.getCount() > 0) {
        	strFileName = cur.getString(column_index); 
        }
        
        return strFileName;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {   
	    // Request codes come from this activity's own startActivityForResult calls: a gallery or
	    // camera result leads to clipping, whose result ends the flow.
	    if (resultCode == Activity.RESULT_OK) {  
	    	switch (requestCode) {
		    	case ACTIVITYRESULT_CODE_PHOTO: { 
	    			Uri uri = data.getData();
	    			if(uri == null) {
	    				MessageManager.getInstance().addMessageItem(
	    						new MessageItemString(Strings.getString(R.string.avatar_get_pic_error)));
	    				return;
	    			}
	    	    	picPath = getPathByUri(uri);
					Debug.i("AppStart  selectbitmap path =" + picPath);
	    			
					startActivityForResult(new Intent(this, PictureZoomActivity.class), ACTIVITYRESULT_CODE_CLIP_DONE);
		    		break;
		    	}
		    	case ACTIVITYRESULT_CODE_CAMERA: {  
	    			// The camera was told in onCreate to write to this same file, so the data
	    			// intent is not read.
	    			picPath = Environment.getExternalStorageDirectory() + File.separator + "avatar.jpg";
	    			Debug.i("AppStart  CAMERA_DATA path =" + picPath);
					startActivityForResult(new Intent(this, PictureZoomActivity.class), ACTIVITYRESULT_CODE_CLIP_DONE);
		    		break;
		    	}
		    	case ACTIVITYRESULT_CODE_CLIP_DONE: {
		    		byte[] buff = data.getByteArrayExtra(PIC_DATA);
		    		// finish only schedules the end of the activity, so the callback below still
		    		// runs.
		    		finish();
		    		
		    		AndroidQQPicPickService.getInstance().getCallback().pickPicCallback(buff,
		    				1,
		    				true);
		    		
		    		break;
		    	}
		    	default:
	    	}
	    } else {
	    	// Covers a cancelled pick, capture or clip, including clipping that set no result.
	    	finish();
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   
				
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		super.onCreate(savedInstanceState);
		
		switch(getIntent().getIntExtra(TARGET, -1)){
		case ACTIVITYRESULT_CODE_PHOTO:
			Intent i_photo = new Intent(Intent.ACTION_PICK);
			i_photo.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
			startActivityForResult(i_photo, ACTIVITYRESULT_CODE_PHOTO);
			break;
			
		case ACTIVITYRESULT_CODE_CAMERA:
			Intent i_camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full picture to avatar.jpg on external storage, and
			// onActivityResult then points picPath at that file.
			i_camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), "avatar.jpg")));
			i_camera.putExtra(TARGET, ACTIVITYRESULT_CODE_CAMERA);
			startActivityForResult(i_camera, ACTIVITYRESULT_CODE_CAMERA);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape reports are rewritten as portrait before reaching the superclass.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
		super.onConfigurationChanged(newConfig);
	}
}
