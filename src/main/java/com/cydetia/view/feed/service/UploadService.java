/*
 * Takes feed posts, comments and document shares that arrive in start intents and sends them to
 * the server in the background. It keeps a local upload record and tells the app's screens about
 * progress by broadcast. onStartCommand reads the integer extra messageType: 0 sends a feed, 1 a
 * comment, 2 a document share, and any other value is ignored. Feeds and comments with attachments
 * go first through FileUploadService, whose success callback writes the returned file IDs onto the
 * feed or comment as comma-joined strings and only then calls the feed or comment service. Every
 * network callback ends by updating the same upload row and sending a broadcast, using the
 * services and DAO built once in onCreate.
 */
package com.cydetia.view.feed.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.view.feed.model.UploadBean;
import com.cydetia.view.feed.model.UploadCommentBean;
import com.cydetia.view.feed.model.UploadFeedBean;
import com.cydetia.view.main.callback.IFileUploadCallback;
import com.cydetia.view.main.model.UploadFileList;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.attach.provider.FileUploadService;
import com.cydetia.view.other.db.UploadDao;
import com.cydetia.view.other.model.FileBean;
import com.cydetia.view.other.util.ArrayUtil;
import com.cydetia.view.other.util.ObjUtil;
import com.digiwin.dh.robam.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Started service that queues feed posts, comments and document shares. Each request is recorded
 * in the upload table with status 1 and announced by a "message" broadcast, which only this app's
 * own receivers get. Once the server answers, the row gets status 3 on a non-null reply and 2
 * otherwise, with failType 9 on errors.
 */
public class UploadService extends Service {
	/**
	 * Application context, taken in onCreate. Every broadcast, string lookup and service built
	 * here goes through it, including inside callbacks that run after onStartCommand has returned.
	 */
	private Context mContext;
	/**
	 * Fixed pool of ten threads, made in onCreate and shut down in onDestroy.
	 */
	private ExecutorService exec;
	/**
	 * Feed service from ServiceFactory. It is used for feed inserts and document shares, and to
	 * raise a feed's comment count after a comment succeeds.
	 */
	private FeedService feedService;
	/**
	 * Comment service from ServiceFactory, used only by the messageType 1 branch.
	 */
	private CommentService commentService;
	/**
	 * DAO for the upload table. Each request inserts one row with status 1, and each callback
	 * rewrites that row with the final status and failType.
	 */
	private UploadDao uploadDao;

	/**
	 * Returning null means clients cannot bind. They can only start the service and pass the work
	 * in the start intent.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Android calls onCreate once before the first onStartCommand, so these fields are set for
	 * every command and for all callbacks created later.
	 */
	@Override
	public void onCreate() {
		exec = Executors.newFixedThreadPool(10);
		mContext = getApplicationContext();
		feedService = ServiceFactory.getFeedService(mContext);
		uploadDao = new UploadDao(mContext);
		commentService = ServiceFactory.getCommentService(mContext);
		super.onCreate();
	}

	/**
	 * Called on the main thread for each start. The DAO insert and the first broadcast happen
	 * right away; upload and server results arrive later through callbacks. Every exit, including
	 * the early ones, returns the base Service default start mode.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Android can deliver a null intent when it restarts the service after killing it. In that
		// case nothing is queued.
		if(intent != null){
			// A missing extra gives -1, which falls to the default branch.
			int messageType = intent.getIntExtra("messageType", -1);
			
			
			// Runs for every non-null intent before the switch, so it runs ahead of every service
			// call below and even for unknown message types.
			DJCacheUtil.readToken();
			switch(messageType){
			case 0:
				
				// The bean supplies userID for the upload row, feedID for broadcasts, and the feed
				// itself with its optional fileList.
				final UploadFeedBean mUploadFeedBean = (UploadFeedBean) intent.getSerializableExtra("uploadFeedBean");
				// Only blankness matters: any non-blank value marks the broadcast type as
				// message_in_resending instead of message_in_sending.
				String resend = intent.getStringExtra("resend");
				
				if(mUploadFeedBean != null){
					// The row is written with status 1 before anything is sent, so the request has
					// a record even if no callback ever fires. Later updates pass the same userID
					// and a bean converted the same way.
					uploadDao.insertToUpload(mUploadFeedBean.userID, ObjUtil.convertFeedToUpload(mUploadFeedBean), 1);
					Intent msgIntent = new Intent();
					msgIntent.setAction("message");
					msgIntent.putExtra("feedID",mUploadFeedBean.feedID);
					msgIntent.putExtra("mUploadFeedBean", mUploadFeedBean);

					if(!StringUtil.isBlank(resend)){
						msgIntent.putExtra("type", "message_in_resending");
					}else{
						msgIntent.putExtra("type", "message_in_sending");
					}

					msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_to_queue));
					// This queued notice is sent before insertFeed or uploadFile is called, so
					// receivers get it before any result broadcast for the same feedID.
					mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));
					// With no attachments the feed is posted at once with a null pics map.
					// Otherwise the files are uploaded first and the feed is posted from the
					// upload callback.
					if(mUploadFeedBean.fileList == null || mUploadFeedBean.fileList.size() == 0){
						feedService.insertFeed(mUploadFeedBean.smsID, mUploadFeedBean.sendWeixin, mUploadFeedBean.feed, 
								mUploadFeedBean.communityID, mUploadFeedBean.atPersons, mUploadFeedBean.persons, 
								mUploadFeedBean.groups, mUploadFeedBean.categories, mUploadFeedBean.topicPresetID, null, 
								mUploadFeedBean.sendNotice, new DataCallbackHandler<Void, Void, MReturnObject>(){

							// failType starts at 9 and is replaced by the server's value only for
							// a non-null reply, so a null reply is stored as status 2 with
							// failType 9. The broadcast goes out before the row is updated.
							@Override
							public void onSuccess(MReturnObject obj) {
								int sendStatus;
								int failType = 9;
								Intent msgIntent = new Intent();
								msgIntent.setAction("message");
								if (obj != null) {
									sendStatus = 3;
									failType = obj.getFailType();
									msgIntent.putExtra("msg", obj.getMessage());
									msgIntent.putExtra("type", "feed_message_send_success");
								} else {
									sendStatus = 2;
									msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_already_queue));
									msgIntent.putExtra("type", "message_send_fail");
								}
								msgIntent.putExtra("mUploadFeedBean", mUploadFeedBean);
								msgIntent.putExtra("feedID", mUploadFeedBean.feedID);
								mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));
								uploadDao.updateToUpload(mUploadFeedBean.userID, ObjUtil.convertFeedToUpload(mUploadFeedBean), sendStatus, failType);
								super.onSuccess(obj);

							}

							@Override
							public void onError(AppException result) {
								// Any exception gives status 2 with failType 9. The failure
								// broadcast carries the bean but, unlike the success one, no
								// feedID extra.
								Intent msgIntent = new Intent();
								msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_already_queue));
								msgIntent.putExtra("type", "message_send_fail");
								msgIntent.putExtra("mUploadFeedBean", mUploadFeedBean);
								uploadDao.updateToUpload(mUploadFeedBean.userID, ObjUtil.convertFeedToUpload(mUploadFeedBean), 2, 9);
								msgIntent.setAction("message");
								mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));
								super.onError(result);
							}
						});
						// Returns at once; the result is the same as breaking out of the switch.
						return super.onStartCommand(intent, flags, startId);
					}else{

						FileUploadService fileUploadService = new FileUploadService(mContext);
						// The upload works on a copy made by ArrayUtil.copy. The callbacks read
						// file IDs from the list they are handed, not from the bean's fileList.
						final UploadFileList<FileBean> fileList = ArrayUtil.copy(mUploadFeedBean.fileList);

						fileUploadService.uploadFile(mUploadFeedBean.userID, mUploadFeedBean.communityID,
								mUploadFeedBean.from, fileList, new IFileUploadCallback() {

							@Override
							public void onSuccess(UploadFileList<FileBean> list, boolean allUploaded) {
								StringBuilder soundIDs = new StringBuilder();
								StringBuilder fileIDs = new StringBuilder();
								StringBuilder picIDs = new StringBuilder();
								// Stays null unless a non-cover image appears on an infoType "13"
								// feed, and is passed as is to insertFeed.
								Map<String, String> pics = null;
								for(int i = 0; i < list.size(); i++){
									FileBean fileBean = list.get(i);
									if(fileBean.fileType == 1){
										// For infoType "13" each image is also routed: subFileType
										// 2 becomes the text's cover picture, and every other
										// image is stored in pics under its occupyKey. A cover
										// image is still added to picIDs and the pics list.
										if("13".equals(mUploadFeedBean.feed.getInfoType())){
											MAttachment mAttachment = new MAttachment();
											mAttachment.setFileID(fileBean.fileID);
											mAttachment.setFilePath(fileBean.filePath);
											File file = new File(fileBean.filePath);
											// File.length returns 0 for a missing file, so a
											// vanished local copy gives a zero size, not an
											// exception.
											mAttachment.setFileSize(file.length());
											mAttachment.setFileName(file.getName());
											mAttachment.setFileType(1);
											picIDs.append(fileBean.fileID + ",");
											// The pics list is created only when the first image
											// arrives, so it stays null if the upload has no type
											// 1 file.
											if(mUploadFeedBean.feed.getPics() == null){
												mUploadFeedBean.feed.setPics(new ArrayList<MAttachment>());
											}
											mUploadFeedBean.feed.getPics().add(mAttachment);
											if(2 == fileBean.subFileType){
												mUploadFeedBean.feed.getText().setCoverPicID(fileBean.fileID);
											}else{
												if(pics == null){
													pics = new HashMap<String, String>();
												}
												// If two images share an occupyKey, the later fileID
												// replaces the earlier one in the map.
												pics.put(fileBean.occupyKey, fileBean.fileID);
											}
										}else{
											MAttachment mAttachment = new MAttachment();
											mAttachment.setFileID(fileBean.fileID);
											mAttachment.setFilePath(fileBean.filePath);
											File file = new File(fileBean.filePath);
											mAttachment.setFileSize(file.length());
											mAttachment.setFileName(file.getName());
											mAttachment.setFileType(1);
											picIDs.append(fileBean.fileID + ",");
											if(mUploadFeedBean.feed.getPics() == null){
												mUploadFeedBean.feed.setPics(new ArrayList<MAttachment>());
											}
											mUploadFeedBean.feed.getPics().add(mAttachment);
										}
									}else if(fileBean.fileType == 2){
										soundIDs.append(fileBean.fileID + ",");
									}else if(fileBean.fileType == 3){
										fileIDs.append(fileBean.fileID + ",");
									}
								}
								// For infoType "13" the attachment list and CDN gateway go on the
								// feed's text object, which therefore must be non-null; otherwise
								// they go on the feed itself. The gateway is set only when the
								// list came back with a CDN upload token.
								if("13".equals(mUploadFeedBean.feed.getInfoType())){
									mUploadFeedBean.feed.getText().setAttList(mUploadFeedBean.feed.getPics());
									if(list.getCdnUploadToken() != null){
										mUploadFeedBean.feed.getText().setCdnGateway(list.getCdnUploadToken().getCdnGateway());
									}
								}else{
									mUploadFeedBean.feed.setPics(mUploadFeedBean.feed.getPics());
									if(list.getCdnUploadToken() != null){
										mUploadFeedBean.feed.setCdnGateway(list.getCdnUploadToken().getCdnGateway());
									}
								}
								// Each builder ends with a trailing comma, which the substring
								// drops, and an empty builder gives null rather than "". For
								// example, images A and B plus sound S give picID "A,B", soundID
								// "S" and fileID null.
								String voiceStr = null;
								if(!StringUtil.isEmpty(soundIDs.toString())){
									voiceStr = soundIDs.substring(0, soundIDs.length() - 1);
								}

								String fileStr = null;
								if(!StringUtil.isEmpty(fileIDs.toString())){
									fileStr = fileIDs.substring(0, fileIDs.length() - 1);
								}

								String picIDStr = null;
								if(!StringUtil.isEmpty(picIDs.toString())){
									picIDStr = picIDs.substring(0, picIDs.length() - 1);
								}
								mUploadFeedBean.feed.setSoundID(voiceStr);

								mUploadFeedBean.feed.setFileID(fileStr);
								mUploadFeedBean.feed.setPicID(picIDStr);
								// Posted from inside the upload callback, so the feed goes out
								// with the IDs, attachments and gateway set just above. pics is
								// the occupyKey map or null.
								feedService.insertFeed(mUploadFeedBean.smsID, mUploadFeedBean.sendWeixin, 
										mUploadFeedBean.feed, mUploadFeedBean.communityID, 
										mUploadFeedBean.atPersons, mUploadFeedBean.persons, 
										mUploadFeedBean.groups, mUploadFeedBean.categories, 
										mUploadFeedBean.topicPresetID, pics, 
										mUploadFeedBean.sendNotice, new DataCallbackHandler<Void, Void, MReturnObject>(){

									@Override
									public void onSuccess(MReturnObject obj) {
										// Here failType starts at 0, so a null reply is stored as
										// status 2 with failType 0. A non-null reply stores status
										// 3 with the server's failType.
										super.onSuccess(obj);
										int sendStatus;
										int failType = 0;
										Intent msgIntent = new Intent();
										msgIntent.setAction("message");
										if (obj != null) {
											sendStatus = 3;
											failType = obj.getFailType();
											msgIntent.putExtra("msg", obj.getMessage());
											msgIntent.putExtra("type", "feed_message_send_success");
											// Local copies are handled only after a non-null
											// reply. Images move to the path
											// FileUtil.findDownloadPictureOrig gives for their
											// fileID, and type 2 and 3 copies are deleted. One try
											// covers the whole loop, so an exception leaves the
											// remaining files untouched, but the broadcast and row
											// update below still run.
											try {
												for(FileBean fileBean:list){
													if(fileBean.fileType == 1){
														FileUtil.moveFile(fileBean.filePath, FileUtil.findDownloadPictureOrig(fileBean.fileID));
													}else if(fileBean.fileType == 2){
														new File(fileBean.filePath).delete();
													}else if(fileBean.fileType == 3){
														new File(fileBean.filePath).delete();
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											sendStatus = 2;
											msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_already_queue));
											msgIntent.putExtra("type", "message_send_fail");

										}
										// Both outcomes share this broadcast and row update. The
										// bean sent now holds the IDs and attachments added before
										// posting.
										msgIntent.putExtra("mUploadFeedBean", mUploadFeedBean);
										msgIntent.putExtra("feedID", mUploadFeedBean.feedID);
										mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));
										uploadDao.updateToUpload(mUploadFeedBean.userID, ObjUtil.convertFeedToUpload(mUploadFeedBean), sendStatus, failType);

									}

									@Override
									public void onError(AppException result) {
										// The server call failed, so the row is set to status 2
										// with failType 9 before the failure broadcast, which
										// carries the bean but no feedID.
										super.onError(result);
										Intent msgIntent = new Intent();
										msgIntent.setAction("message");
										msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_already_queue));
										msgIntent.putExtra("type", "message_send_fail");
										msgIntent.putExtra("mUploadFeedBean", mUploadFeedBean);
										uploadDao.updateToUpload(mUploadFeedBean.userID, ObjUtil.convertFeedToUpload(mUploadFeedBean), 2, 9);
										mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));
									}
								});
							}

							@Override
							public void onUploadError(UploadFileList<FileBean> list, Object vo, boolean allUploaded) {
								uploadDao.updateToUpload(mUploadFeedBean.userID, ObjUtil.convertFeedToUpload(mUploadFeedBean), 2, 9);
								Intent msgIntent = new Intent();
								msgIntent.setAction("message");
								if(vo instanceof Exception ){
									Exception errorVo = (Exception) vo;
									errorVo.printStackTrace();
								}else if(vo instanceof MError){
									MError errorVo = (MError) vo;
									Logger.E("UploadService",errorVo.getErrorMessage());
								}
								msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_already_queue));
								msgIntent.putExtra("type", "message_send_fail");
								msgIntent.putExtra("mUploadFeedBean", mUploadFeedBean);
								mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));
							}

							@Override
							public void onNoNetwork(UploadFileList<FileBean> list, String msg, boolean allUploaded) {
								boolean isSuccess = uploadDao.updateToUpload(mUploadFeedBean.userID, ObjUtil.convertFeedToUpload(mUploadFeedBean), 2, 9);
								System.out.println("插入数据库：" + isSuccess);
								Intent msgIntent = new Intent();
								msgIntent.setAction("message");
								msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_already_queue));
								msgIntent.putExtra("type", "message_send_fail");
								msgIntent.putExtra("mUploadFeedBean", mUploadFeedBean);
								mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));

							}

							@Override
							public void onLocaleError(UploadFileList<FileBean> list, String msg, boolean allUploaded) {
								boolean isSuccess = uploadDao.updateToUpload(mUploadFeedBean.userID, ObjUtil.convertFeedToUpload(mUploadFeedBean), 2, 9);
								System.out.println("插入数据库：" + isSuccess);
								Intent msgIntent = new Intent();
								msgIntent.setAction("message");
								msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_already_queue));
								msgIntent.putExtra("type", "message_send_fail");
								msgIntent.putExtra("mUploadFeedBean", mUploadFeedBean);
								mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));

							}
						});
					}
				}

				break;
			case 1:

				final UploadCommentBean mUploadCommentBean = (UploadCommentBean) intent.getSerializableExtra("uploadCommentBean");

				// This queued notice is sent before the null check, so even an intent without a
				// bean produces one. It carries neither a type nor a feedID extra.
				Intent msgIntents = new Intent();
				msgIntents.setAction("message");
				msgIntents.putExtra("msg", mContext.getResources().getString(R.string.upload_to_queue));

				mContext.sendBroadcast(msgIntents.setPackage(mContext.getPackageName()));
				if(mUploadCommentBean == null){
					return super.onStartCommand(intent, flags, startId);
				}
				// Inserted with status 1 like feed rows, but converted with
				// convertCommentToUpload.
				uploadDao.insertToUpload(mUploadCommentBean.userID, ObjUtil.convertCommentToUpload(mUploadCommentBean), 1);

				if(mUploadCommentBean.fileList == null || mUploadCommentBean.fileList.size() == 0){

					commentService.insertComment(mUploadCommentBean.communityID, mUploadCommentBean.atPersons,
							mUploadCommentBean.comment, new DataCallbackHandler<Void, Void, MReturnObject>(){

								// A non-null reply raises the commented object's count by one and
								// sends the same intent twice: first with action "comment", then
								// with "message" after setAction replaces it. A null reply sends
								// only the "message" broadcast and records status 2 with failType
								// 0.
								@Override
								public void onSuccess(MReturnObject obj) {
									super.onSuccess(obj);
									Intent msgIntent = new Intent();
									int sendStatus;
									int failType = 0;
									if (obj != null) {
										if(mUploadCommentBean != null)
										{
											if(mUploadCommentBean.comment != null)
											{
												String feedID = mUploadCommentBean.comment.getObjID();
												if(feedID != null)
												{
													// The comment's objID serves as the feed ID, and the
													// count update is skipped when it is null.
													feedService.updateFeedCommentCount(mUploadCommentBean.communityID, feedID, 1);
												}
											}
										}
										sendStatus = 3;
										failType = obj.getFailType();
										msgIntent.putExtra("msg",obj.getMessage());
										msgIntent.putExtra("feedID", mUploadCommentBean.comment.getObjID());
										msgIntent.putExtra("type", "message_send_success");
										msgIntent.setAction("comment");
										mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));
									} else {
										sendStatus = 2;
										msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_already_queue));
										msgIntent.putExtra("type", "message_send_fail");
									}
									// Because msgIntent is reused, the "message" broadcast carries
									// the same msg, feedID and type extras as the "comment" one.
									msgIntent.setAction("message");
									mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));
									uploadDao.updateToUpload(mUploadCommentBean.userID, ObjUtil.convertCommentToUpload(mUploadCommentBean), sendStatus, failType);

								}

								@Override
								public void onError(AppException result) {
									// Any exception gives status 2 with failType 9 and a failure
									// broadcast that has no bean or feedID.
									super.onError(result);
									Intent msgIntent = new Intent();
									msgIntent.setAction("message");
									msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_already_queue));
									msgIntent.putExtra("type", "message_send_fail");
									uploadDao.updateToUpload(mUploadCommentBean.userID, ObjUtil.convertCommentToUpload(mUploadCommentBean), 2, 9);
									mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));
								}
							});


				}else{
					FileUploadService fileUploadService = new FileUploadService(mContext);
					// As in the feed path, the upload works on a copy of the bean's fileList.
					UploadFileList<FileBean> uploadFileList = ArrayUtil.copy(mUploadCommentBean.fileList);

					fileUploadService.uploadFile(mUploadCommentBean.userID, mUploadCommentBean.communityID, mUploadCommentBean.from, uploadFileList, new IFileUploadCallback() {
						@Override
						public void onSuccess(UploadFileList<FileBean> list, boolean allUploaded) {
							StringBuilder soundIDs = new StringBuilder();
							StringBuilder soundNames = new StringBuilder();
							StringBuilder fileIDs = new StringBuilder();
							StringBuilder fileNames = new StringBuilder();
							StringBuilder picIDs = new StringBuilder();
							for(int i = 0; i < list.size(); i++){
								FileBean fileBean = list.get(i);
								if(fileBean.fileType == 1){
									MAttachment mAttachment = new MAttachment();
									mAttachment.setFileID(fileBean.fileID);
									mAttachment.setFilePath(fileBean.filePath);
									File file = new File(fileBean.filePath);
									mAttachment.setFileSize(file.length());
									mAttachment.setFileName(file.getName());
									mAttachment.setFileType(1);
									picIDs.append(fileBean.fileID + ",");
									List<MAttachment> attachmentList = mUploadCommentBean.comment.getPics();
									if(attachmentList == null){
										mUploadCommentBean.comment.setPics(new ArrayList<MAttachment>());
									}
									mUploadCommentBean.comment.getPics().add(mAttachment);
								}else if(fileBean.fileType == 2){
									soundIDs.append(fileBean.fileID + ",");
									File file = new File(fileBean.filePath);
									// A name ending in "amr" is reported with an .mp3 extension,
									// for example "rec_01.amr" becomes "rec_01.mp3"; other names
									// are used unchanged. The file on disk is not renamed.
									if(file.getName().endsWith("amr")){
										String su = file.getName().substring(0,file.getName().lastIndexOf("."));
										soundNames.append(su + ".mp3,");
									}else{
										soundNames.append(file.getName() + ",");
									}
								}else if(fileBean.fileType == 3){
									fileIDs.append(fileBean.fileID + ",");
									File file = new File(fileBean.filePath);
									if(file.getName().endsWith("amr")){
										String su = file.getName().substring(0,file.getName().lastIndexOf("."));
										fileNames.append(su + ".mp3,");
									}else{
										fileNames.append(file.getName() + ",");
									}
								}

							}
							// Trailing commas are trimmed, and empty builders give null. For
							// example, sounds a.amr with ID 7 and b.mp3 with ID 8 give soundID
							// "7,8" and soundName "a.mp3,b.mp3".
							String soundStr = null;
							if(!StringUtil.isEmpty(soundIDs.toString())){
								soundStr = soundIDs.substring(0, soundIDs.length() - 1);
							}
							String soundNameStr = null;
							if(!StringUtil.isEmpty(soundNames.toString())){
								soundNameStr = soundNames.substring(0, soundNames.length() - 1);
							}


							String fileStr = null;
							if(!StringUtil.isEmpty(fileIDs.toString())){
								fileStr = fileIDs.substring(0, fileIDs.length() - 1);
							}
							String fileNameStr = null;
							if(!StringUtil.isEmpty(fileNames.toString())){
								fileNameStr = fileNames.substring(0, fileNames.length() - 1);
							}
							String picIDStr = null;
							if(!StringUtil.isEmpty(picIDs.toString())){
								picIDStr = picIDs.substring(0, picIDs.length() - 1);
							}
							// All five fields are set, nulls included, so values already on the
							// comment are overwritten by what this upload produced.
							mUploadCommentBean.comment.setSoundID(soundStr);
							mUploadCommentBean.comment.setSoundName(soundNameStr);
							mUploadCommentBean.comment.setFileID(fileStr);
							mUploadCommentBean.comment.setFileName(fileNameStr);
							mUploadCommentBean.comment.setPicID(picIDStr);
							commentService.insertComment(mUploadCommentBean.communityID, mUploadCommentBean.atPersons,
									mUploadCommentBean.comment, new DataCallbackHandler<Void, Void, MReturnObject>(){

										@Override
										public void onSuccess(MReturnObject obj) {
											super.onSuccess(obj);
											Intent msgIntent = new Intent();
											int sendStatus;
											int failType = 0;
											if (obj != null) {
												sendStatus = 3;
												failType = obj.getFailType();
												msgIntent.putExtra("msg", obj.getMessage());
												msgIntent.putExtra("feedID", mUploadCommentBean.comment.getObjID());
												msgIntent.putExtra("type", "message_send_success");
												msgIntent.setAction("comment");
												mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));
												if(mUploadCommentBean != null)
												{
													if(mUploadCommentBean.comment != null)
													{
														String feedID = mUploadCommentBean.comment.getObjID();
														if(feedID != null)
														{
															feedService.updateFeedCommentCount(mUploadCommentBean.communityID, feedID, 1);
														}

													}
												}
												try {
													for(FileBean fileBean:list){
														if(fileBean.fileType == 1){
															FileUtil.moveFile(fileBean.filePath, FileUtil.findDownloadPictureOrig(fileBean.fileID));
														}else{
															new File(fileBean.filePath).delete();
														}
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											} else {
												sendStatus = 2;
												msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_already_queue));
												msgIntent.putExtra("type", "message_send_fail");

											}
											msgIntent.setAction("message");
											mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));
											uploadDao.updateToUpload(mUploadCommentBean.userID, ObjUtil.convertCommentToUpload(mUploadCommentBean), sendStatus, failType);

										}

										@Override
										public void onError(AppException result) {
											// Any exception gives status 2 with failType 9 and a
											// failure broadcast without bean or feedID.
											super.onError(result);
											Intent msgIntent = new Intent();
											msgIntent.setAction("message");
											msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_already_queue));
											msgIntent.putExtra("type", "message_send_fail");
											uploadDao.updateToUpload(mUploadCommentBean.userID, ObjUtil.convertCommentToUpload(mUploadCommentBean), 2, 9);
											mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));
										}
									});

						}

						@Override
						public void onUploadError(UploadFileList<FileBean> list, Object vo, boolean allUploaded) {
							uploadDao.updateToUpload(mUploadCommentBean.userID, ObjUtil.convertCommentToUpload(mUploadCommentBean), 2, 9);
							for(FileBean fileBean:list){
								if(fileBean.isSuccess){
									System.out.println(fileBean.filePath + mContext.getResources().getString(R.string.upload_send_success));
								}else{
									System.out.println(fileBean.filePath + mContext.getResources().getString(R.string.upload_send_failed));
								}
							}
							if(vo instanceof Exception){
								Exception exception = (Exception) vo;
								Logger.E("UploadService",exception.getMessage());
							}else if(vo instanceof MError){
								MError error = (MError) vo;
								Logger.E("UploadService",error.getErrorMessage());
							}
							Intent msgIntent = new Intent();
							msgIntent.setAction("message");
							msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_already_queue));
							msgIntent.putExtra("type", "message_send_fail");
							mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));
						}

						@Override
						public void onNoNetwork(UploadFileList<FileBean> list,String msg, boolean allUploaded) {
							uploadDao.updateToUpload(mUploadCommentBean.userID, ObjUtil.convertCommentToUpload(mUploadCommentBean), 2, 9);
							Intent msgIntent = new Intent();
							msgIntent.setAction("message");
							msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_already_queue));
							msgIntent.putExtra("type", "message_send_fail");
							mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));
						}

						@Override
						public void onLocaleError(UploadFileList<FileBean> list,String msg, boolean allUploaded) {
							uploadDao.updateToUpload(mUploadCommentBean.userID, ObjUtil.convertCommentToUpload(mUploadCommentBean), 2, 9);
							Intent msgIntent = new Intent();
							msgIntent.setAction("message");
							msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_already_queue));
							msgIntent.putExtra("type", "message_send_fail");
							mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));
						}
					});

				}
				break;
			case 2:
				// Document shares read the same uploadFeedBean and resend extras as messageType 0
				// but never upload files; the feed goes straight to shareDocument.
				final UploadFeedBean webUploadFeedBean = (UploadFeedBean) intent.getSerializableExtra("uploadFeedBean");
				String isResend = intent.getStringExtra("resend");

				if(webUploadFeedBean != null){
					// messageType "2" is set on the converted bean before the insert. Each
					// callback converts again and sets "2" again before updating, so the row is
					// written with the same messageType it was inserted with.
					final UploadBean uploadBean =ObjUtil.convertFeedToUpload(webUploadFeedBean);
					uploadBean.messageType = "2";
					uploadDao.insertToUpload(webUploadFeedBean.userID, uploadBean, 1);
					Intent msgIntent = new Intent();
					msgIntent.setAction("message");
					msgIntent.putExtra("feedID",webUploadFeedBean.feedID);
					msgIntent.putExtra("mUploadFeedBean", webUploadFeedBean);
					if(!StringUtil.isBlank(isResend)){
						msgIntent.putExtra("type", "message_in_resending");
					}else{
						msgIntent.putExtra("type", "message_in_sending");
					}

					msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_to_queue));
					mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));
					feedService.shareDocument(webUploadFeedBean.feed,
							webUploadFeedBean.communityID,
							webUploadFeedBean.atPersons, webUploadFeedBean.persons, webUploadFeedBean.groups,
							webUploadFeedBean.sendNotice, new DataCallbackHandler<Void, Void, MReturnObject>(){

						@Override
						public void onSuccess(MReturnObject obj) {
							int sendStatus;
							int failType = 9;
							Intent msgIntent = new Intent();
							msgIntent.setAction("message");
							if (obj != null) {
								sendStatus = 3;
								failType = obj.getFailType();
								msgIntent.putExtra("msg", obj.getMessage());
								msgIntent.putExtra("type", "feed_message_send_success");
							} else {
								sendStatus = 2;
								msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_already_queue));
								msgIntent.putExtra("type", "message_send_fail");
							}
							msgIntent.putExtra("mUploadFeedBean", webUploadFeedBean);
							msgIntent.putExtra("feedID", webUploadFeedBean.feedID);
							mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));
							UploadBean uploadBean =ObjUtil.convertFeedToUpload(webUploadFeedBean);
							uploadBean.messageType = "2";
							uploadDao.updateToUpload(webUploadFeedBean.userID,uploadBean , sendStatus, failType);
							super.onSuccess(obj);

						}

						@Override
						public void onError(AppException result) {
							Intent msgIntent = new Intent();
							msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_already_queue));
							msgIntent.putExtra("type", "message_send_fail");
							msgIntent.putExtra("mUploadFeedBean", webUploadFeedBean);
							UploadBean uploadBean =ObjUtil.convertFeedToUpload(webUploadFeedBean);
							uploadBean.messageType = "2";
							uploadDao.updateToUpload(webUploadFeedBean.userID, uploadBean, 2, 9);
							msgIntent.setAction("message");
							mContext.sendBroadcast(msgIntent.setPackage(mContext.getPackageName()));
							super.onError(result);
						}
					});


				}
				break;
			// Unknown or missing message types queue nothing and send no broadcast.
			default:
				break;
			}
			
			
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if(exec != null){
			exec.shutdown();
		}
		super.onDestroy();
	}
}
