/*
 * Second step of creating a running group: it takes the name, location and summary passed in the
 * launching Intent and lets the user pick an image from the album or take one with the camera.
 * Either image goes through a crop activity into the file named by mPhotoFileUri, and the result
 * is shown in teamicon. Tapping the title bar's right button saves that bitmap to a file and
 * uploads it. The returned image URL is then posted with the other fields, either to the
 * group-create endpoint or, when a teamid extra is present, to the child-group endpoint. A
 * successful response opens the success screen. mPhotoFileUri is shared by both click handlers and
 * every result callback, and it is kept across activity recreation through the saved instance
 * state.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sylarix.chinalife.utils.PhotoUtils;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.util.BitmapUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateRunningstep2Activity extends BaseActivity {

	/**
	 * These request codes tell results apart in onActivityResult; both the album and camera
	 * results lead on to a REQUEST_CODE_CROP request.
	 */
	private static final int REQUEST_CODE_ALBUM = 101;
	
	private static final int REQUEST_CODE_CAMERA = 100;
	
	private static final int REQUEST_CODE_CROP = 102;

	private String rungroupname;		//跑团名称
	
	private String rungrouplocation;		//跑团所在地
	
	private String rungroupsummary;		//跑团简介
	
	private String imageurl;		//图片url
	
	private String teamid;		//非空时本次创建的是子团
	
	private ImageView teamicon;
	
	/**
	 * After either click handler runs, this holds the image directory, not the image file itself.
	 */
	private File cameraFile;
	
	/**
	 * Full path of the image file, named from System.currentTimeMillis() plus ".png" inside
	 * SAVED_IMAGE_DIR_PATH.
	 */
	private String cameraPath;
	
	/**
	 * File URI of cameraPath; the camera writes here, the crop writes its output here, and
	 * decodeBitmap reads the cropped image back from here.
	 */
	private Uri mPhotoFileUri;
	
	/**
	 * Directory under the external storage root that holds every captured or cropped image; it is
	 * public and not final.
	 */
	public static String SAVED_IMAGE_DIR_PATH =
            Environment.getExternalStorageDirectory().getPath()
            + File.separator + "testdir";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The URI is restored first because the activity can be recreated while the camera or crop
		// screen is in front, and the result callback needs the same target file.
		if (savedInstanceState != null) {
			mPhotoFileUri = savedInstanceState.getParcelable("photoFileUri");
		}
		setContentView(R.layout.d_createrunningstep2);
		
		//重新设置标题"创建跑团（2/2）"
        setTitle(true, "创建跑团（2/2）", "完成");
        //重新取值
        Intent i = getIntent();
        
        // Extras come from the first step; teamid stays null unless a child group is being
        // created.
        rungroupname = i.getStringExtra("rungroupname");
        rungrouplocation = i.getStringExtra("rungrouplocation");
        rungroupsummary = i.getStringExtra("rungroupsummary");
        teamid = i.getStringExtra("teamid");
        
        teamicon = (ImageView) findViewById(R.id.teamicon);
        
        //单击相册
        RelativeLayout xiangce_rl = (RelativeLayout) findViewById(R.id.xiangce);
        xiangce_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//相册文件存放路径
				cameraPath = SAVED_IMAGE_DIR_PATH
                    + File.separator + System.currentTimeMillis() + ".png";
				
				// The directory is created up front so the crop activity can write its output file
				// there.
				cameraFile = new File(SAVED_IMAGE_DIR_PATH);
				if(!cameraFile.exists()){
					cameraFile.mkdirs();
				}
				// In the album flow nothing is written yet; this URI only names where the crop
				// output will go.
				mPhotoFileUri = Uri.fromFile(new File(cameraPath));
				
				Intent intent = PhotoUtils.albumIntent();
				startActivityForResult(intent, REQUEST_CODE_ALBUM);
			}
        });
        //单击相机
        RelativeLayout xiangji_rl = (RelativeLayout) findViewById(R.id.xiangji);
        xiangji_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//相机图片文件夹图片名称
				String cameraName = System.currentTimeMillis() + ".png";
				
				cameraFile = new File(SAVED_IMAGE_DIR_PATH);
				if(!cameraFile.exists()){
					cameraFile.mkdirs();
				}
				cameraPath = SAVED_IMAGE_DIR_PATH
                    + File.separator + cameraName;
				mPhotoFileUri = Uri.fromFile(new File(cameraPath));
				// PhotoUtils.cameraIntent gets the directory and file name separately; if it
				// returns null, no activity is started and the URI just set goes unused.
				Intent intent = PhotoUtils.cameraIntent(CreateRunningstep2Activity.this,SAVED_IMAGE_DIR_PATH,cameraName);
				if (intent != null) {
					startActivityForResult(intent, REQUEST_CODE_CAMERA);
				}
			}
        });
        
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate so mPhotoFileUri survives recreation.
		outState.putParcelable("photoFileUri", mPhotoFileUri);
	}
	
	//标题栏“完成”单击事件
	@Override
	protected void handleTitleBarEvent(int code){
		super.handleTitleBarEvent(code);
		// Only the right button ("完成") starts the upload; other codes are left to the base class.
		if(code == RIGHT_BUTTON){
			getUploadUserHeadImg();
		}
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
         /*拍照或者选择相册获取到图像回调*/
        // 拍照成功回调
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            Toast.makeText(this,"相机回调",Toast.LENGTH_SHORT).show();
            
            // For a camera photo the crop reads and writes the same URI, so the cropped image
            // replaces the original file.
            startActivityForResult(
                    PhotoUtils.cropIntent(mPhotoFileUri,mPhotoFileUri),
                    REQUEST_CODE_CROP);


        }
        // 裁剪成功回调
        if (requestCode == REQUEST_CODE_CROP && resultCode == RESULT_OK) {
            Toast.makeText(this,"剪切回调",Toast.LENGTH_SHORT).show();
            // Reads the cropped image from mPhotoFileUri; a null bitmap leaves the previous icon
            // in place.
            Bitmap bitmap = PhotoUtils.decodeBitmap(this,mPhotoFileUri);

            if (bitmap != null) {
            	teamicon.setImageBitmap(bitmap);

            }
        }
        // 相册成功回调
        if (data != null && data.getData() != null) {
            // This branch tests only for returned data, not resultCode, so the toast shows for any
            // result that carries a data URI; only album results go on to a crop, using the picked
            // URI as input and mPhotoFileUri as output.
            Toast.makeText(this,"相册回调",Toast.LENGTH_SHORT).show();
        	if(requestCode == REQUEST_CODE_ALBUM){
        		startActivityForResult(
                    PhotoUtils.cropIntent(data.getData(), mPhotoFileUri),
                    REQUEST_CODE_CROP);
        	}
        }
	}
	
	/** 
     * 将图片上传到服务器 
     */ 
    private void getUploadUserHeadImg() { 
    	// The icon's drawable is cast to BitmapDrawable, so the image shown must be a bitmap; it
    	// is written to a fixed path and that file is uploaded.
    	BitmapUtils.saveBitmap("/sdcard/test.png", ((BitmapDrawable)teamicon.getDrawable()).getBitmap());
    	File file = new File("/sdcard/test.png"); 
        ApiClient.getInstance();
        // The upload URL comes from the system property idong.headImgUploadUrl, with a built-in
        // default.
        ApiClient.uploadFile(this, System.getProperty("idong.headImgUploadUrl", "http://10.7.3.107:10040/api/userInfo/uploadUserHeadImg"), file, null, 
        		new DialogCallback(this, true) { 
        	@Override
			public void onResponse(Call call, Response response) throws IOException { 
        		super.onResponse(call, response); 
        		// The body is read on the network callback thread; parsing and UI work are then
        		// posted to the main thread.
        		final String json = response.body().string(); 
        		CreateRunningstep2Activity.this.runOnUiThread(new Runnable() { 
                    @Override
					public void run() {
                    	ApiResponse res;
						try {
							res = ApiResponse.parse(json);
							if (res.isSuccess()) { 
								JSONArray jsonArrays = res.getData();
								if (jsonArrays == null) { 
									return; 
								} 
								if (jsonArrays.length() == 0) { 
									return; 
								} 
								// Only the first data record is used, and optString yields "" when
								// UserHeadImgUrl is missing.
								JSONObject object = jsonArrays.getJSONObject(0);

								imageurl = object.optString("UserHeadImgUrl");
								// The upload result decides the next request: a non-null teamid
								// sends a child-group request, otherwise a top-level group is
								// created.
								if(teamid != null){
									getCreateChildrenGroup();
								}else{
									getCreate();
								}
							} else { 
							 Toast.makeText(CreateRunningstep2Activity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
							} 
						} catch (Exception e) { 
							e.printStackTrace(); 
							Toast.makeText(CreateRunningstep2Activity.this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
						} 
                       }
                     
                   });
                 } 
           });
         }

	
	//创建跑团
	private void getCreate(){
	
		// The body nests a "query" object in which only name, cover (the uploaded imageurl),
		// summary, location and userid carry values; every other field is sent as "" or 0,
		// alongside currentPage and pageSize of 0.
		String url = ApiUrls.runGroupCreateUrl;
		String json = "";
		try { 
			JSONObject jb = new JSONObject();
			JSONObject query = new JSONObject();  
			query.put("id", 0);  
			query.put("rungroupname", rungroupname);
			query.put("rungroupnumber", "");  
			query.put("rungroupcorver", imageurl);  
			query.put("rungroupsummary", rungroupsummary);  
			query.put("certifysign", "");  
			query.put("certifyid", 0);  
			query.put("rungroupmanager", "");  
			query.put("rungroupheader", "");  
			query.put("cardverfiy", "");  
			query.put("groupalbumifvisible", "");  
			query.put("groupmemberid", 0);  
			query.put("rungrouplogo", "");  
			query.put("ifofficiallabel", "");  
			query.put("rungroupidea", "");  
			query.put("rungrouplocation", rungrouplocation);  
			query.put("rungroupcard", "");  
			query.put("rungroupqrcode", "");  
			query.put("rungroupannounce", "");  
			query.put("groupalbum", "");  
			query.put("ifshowsign", "");  
			query.put("ifdownload", "");  
			query.put("ifshowhomepage", "");  
			query.put("groupmessageswitch", "");  
			query.put("rungroupsign", "");  
			query.put("gpsx", "");  
			query.put("gpsy", "");  
			query.put("createdate", "");  
			query.put("modifydate", "");  
			query.put("userid", IDongApplication.getInstance().getUserID());   //用户id
			query.put("persioncount", 0);   
			query.put("distance", "");  
			query.put("rungroupstate", ""); 
			jb.put("query", query);
			jb.put("currentPage", 0);  
			jb.put("pageSize", 0);
			// If a JSONException occurs, json stays "" and that empty body is still posted.
			json = jb.toString(); 
		}catch (JSONException e) { 
		} 
		ApiClient.getInstance();
		ApiClient.postJson(this, url, json, null, new DialogCallback(this, true) { 

         @Override
		public void onResponse(Call call, Response response) throws IOException { 
        	 super.onResponse(call, response); 
        	 final String json = response.body().string(); 
        	 CreateRunningstep2Activity.this.runOnUiThread(new Runnable() { 
                  @Override
				public void run() {
                	  ApiResponse res;
                  try {
                	  res = ApiResponse.parse(json);
                	  if (res.isSuccess()) { 
                		  JSONArray jsonArrays = res.getData();
                		  if (jsonArrays == null) { 
                			  return; 
                		  } 
                		  if (jsonArrays.length() == 0) { 
                			  return; 
                		  } 
                		  JSONObject object = jsonArrays.getJSONObject(0);

                		  // On success, the first data record is serialized to a string and passed
                		  // as the "json" extra, together with the name and image URL.
                		  Intent i = new Intent(CreateRunningstep2Activity.this, CreateRunningSuccessActivity.class);
                		  i.putExtra("rungroupname", rungroupname);
                		  i.putExtra("imageurl", imageurl);
                		  i.putExtra("json", object.toString());//传输json对象
                		  startActivity(i);
                		 
                	  }else{ 
                		  Toast.makeText(CreateRunningstep2Activity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                	  } 
                	} catch (Exception e) { 
                      e.printStackTrace(); 
                  } 

                 } 
             }); 

         }

     });
		
	}
	
	//创建子团
	private void getCreateChildrenGroup(){
		
		// teamid and the user ID are appended to the base URL as path segments; for example,
		// teamid "12" and user ID "34" give base + "12/34".
		String url = ApiUrls.createChildrenGroupUrl + teamid + "/" + IDongApplication.getInstance().getUserID();
		String json = "";
		try { 
			JSONObject jb = new JSONObject();
			// The body is built field for field the same as in getCreate; only the target URL
			// differs.
			JSONObject query = new JSONObject();  
			query.put("id", 0);  
			query.put("rungroupname", rungroupname);
			query.put("rungroupnumber", "");  
			query.put("rungroupcorver", imageurl);  
			query.put("rungroupsummary", rungroupsummary);  
			query.put("certifysign", "");  
			query.put("certifyid", 0);  
			query.put("rungroupmanager", "");  
			query.put("rungroupheader", "");  
			query.put("cardverfiy", "");  
			query.put("groupalbumifvisible", "");  
			query.put("groupmemberid", 0);  
			query.put("rungrouplogo", "");  
			query.put("ifofficiallabel", "");  
			query.put("rungroupidea", "");  
			query.put("rungrouplocation", rungrouplocation);  
			query.put("rungroupcard", "");  
			query.put("rungroupqrcode", "");  
			query.put("rungroupannounce", "");  
			query.put("groupalbum", "");  
			query.put("ifshowsign", "");  
			query.put("ifdownload", "");  
			query.put("ifshowhomepage", "");  
			query.put("groupmessageswitch", "");  
			query.put("rungroupsign", "");  
			query.put("gpsx", "");  
			query.put("gpsy", "");  
			query.put("createdate", "");  
			query.put("modifydate", "");  
			query.put("userid", IDongApplication.getInstance().getUserID());   //用户id 
			query.put("persioncount", 0);   
			query.put("distance", "");  
			query.put("rungroupstate", ""); 
			jb.put("query", query);
			jb.put("currentPage", 0);  
			jb.put("pageSize", 0);
			json = jb.toString(); 
		}catch (JSONException e) { 
		} 
		ApiClient.getInstance();
		ApiClient.postJson(this, url, json, null, new DialogCallback(this, true) { 

         @Override
		public void onResponse(Call call, Response response) throws IOException { 
        	 super.onResponse(call, response); 
        	 final String json = response.body().string(); 
        	 CreateRunningstep2Activity.this.runOnUiThread(new Runnable() { 
                  @Override
				public void run() {
                	  ApiResponse res;
                  try {
                	  res = ApiResponse.parse(json);
                	  if (res.isSuccess()) { 
                		  JSONArray jsonArrays = res.getData();
                		  if (jsonArrays == null) { 
                			  return; 
                		  } 
                		  if (jsonArrays.length() == 0) { 
                			  return; 
                		  } 
                		  JSONObject object = jsonArrays.getJSONObject(0);
                		  // Success handling matches getCreate: the first record plus the name and
                		  // image URL go to CreateRunningSuccessActivity.
                		  Intent i = new Intent(CreateRunningstep2Activity.this, CreateRunningSuccessActivity.class);
                		  i.putExtra("rungroupname", rungroupname);
                		  i.putExtra("imageurl", imageurl);
                		  i.putExtra("json", object.toString());//传输json对象
                		  startActivity(i);
                		 
                	  }else{ 
                		  Toast.makeText(CreateRunningstep2Activity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                	  } 
                	} catch (Exception e) { 
                      e.printStackTrace(); 
                  } 

                 } 
             }); 

         }
		});
		
	}
}
