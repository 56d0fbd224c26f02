/*
 * Robolectric tests start UploadService with a feed or comment bean and follow it through to a
 * local HTTP server. They check the file uploads, the post itself, the broadcasts sent along the
 * way, and the upload and feed tables. setUp registers user u as P1 in community C1, points the
 * app host at the server, keeps that user's token, and records each "message" or "comment"
 * broadcast. start() runs one upload and waits until the last broadcast type no longer begins with
 * message_in. tearDown stops the server and drops the database.
 */
package com.cydetia.view.feed.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.database.DBHelper;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedText;
import com.cydetia.view.feed.model.UploadCommentBean;
import com.cydetia.view.feed.model.UploadFeedBean;
import com.cydetia.view.other.model.FileBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

	private Context mContext;
	private StandInServer mServer;
	private final List<Intent> mBroadcasts = new ArrayList<Intent>();

	@Before
	public void setUp() throws Exception {
		mContext = RuntimeEnvironment.getApplication();
		mServer = new StandInServer();
		mServer.addUser("u", "p", "P1", "C1");
		mServer.start(0);
		CacheAppData.keep(mContext, "mobile.host", mServer.url());
		AccessToken token = new AccessToken();
		token.setAccess_token((String) mServer.tokenPair("u").get("access_token"));
		AccessTokenKeeper.keep(token);
		IntentFilter filter = new IntentFilter("message");
		filter.addAction("comment");
		mContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Stores a copy of each received intent.
				mBroadcasts.add(new Intent(intent));
			}
		}, filter);
	}

	@After
	public void tearDown() {
		mServer.stop();
		DBHelper.deleteDatabase(mContext);
	}

	@Test
	public void postsFeedAfterItsFilesAndRecordsIt() throws Exception {
		File pic = file("p.jpg"), sound = file("v.amr");
		// A picture, a sound and a plain file (fileType 1, 2 and 3) are uploaded before the feed
		// is posted.
		start(0, "uploadFeedBean", feedBean("L1", "1", attach(1, pic, 0), attach(2, sound, 0), attach(3, file("d.txt"), 0)));
		// The first broadcast reports sending; the last reports success with the new feed ID FD1
		// as msg.
		assertEquals("message_in_sending", mBroadcasts.get(0).getStringExtra("type"));
		assertEquals("feed_message_send_success", last().getStringExtra("type"));
		assertEquals("FD1", last().getStringExtra("msg"));
		// The upload row ends with status 3, failType 0 and messageType 0 for a feed.
		assertEquals("3,0,0", query("SELECT status || ',' || failType || ',' || messageType FROM upload WHERE uploadKey = ?", "L1"));
		Map<?, ?> feed = (Map<?, ?>) mServer.lastFeed().get("feed");
		// The server numbers files F1 to F3 in upload order. They arrive as picID, soundID and
		// fileID, with the server's /cdn path as cdnGateway.
		assertEquals(Arrays.asList("F1", "F2", "F3", mServer.url() + "/cdn"),
				Arrays.asList(feed.get("picID"), feed.get("soundID"), feed.get("fileID"), feed.get("cdnGateway")));
		// The picture is kept as a downloaded original under its new ID, and the local picture and
		// sound files are deleted.
		assertTrue(new File(FileUtil.findDownloadPictureOrig("F1")).exists());
		assertFalse(pic.exists() || sound.exists());
		// The posted feed is also stored locally with community C1.
		assertEquals("C1", query("SELECT communityID FROM feed WHERE feedID = ?", "FD1"));
		for (Intent sent : mBroadcasts) { // the bean goes to this app's receivers alone
			assertEquals(mContext.getPackageName(), sent.getPackage());
		}
	}

	@Test
	public void postsCommentAndCountsIt() throws Exception {
		// The comment's feed must exist locally so that its commentCount can be raised.
		DBHelper.getWriteConn(mContext).execSQL("INSERT INTO feed(feedID, communityID) VALUES(?, ?)", new Object[] { "FD7", "C1" });
		start(1, "uploadCommentBean", commentBean("LC1", "FD7"));
		assertEquals("FD7", last().getStringExtra("feedID"));
		assertEquals("message_send_success", last().getStringExtra("type"));
		// A comment sends three broadcasts, and the last one names the feed.
		assertEquals(3, mBroadcasts.size());
		// messageType 1 marks a comment.
		assertEquals("3,0,1", query("SELECT status || ',' || failType || ',' || messageType FROM upload WHERE uploadKey = ?", "LC1"));
		// The local feed's comment count rises to 1, matching the one comment the server received.
		assertEquals("1", query("SELECT commentCount FROM feed WHERE feedID = ?", "FD7"));
		assertEquals(1, mServer.commentCount());
	}

	@Test
	public void sharesDocument() throws Exception {
		// messageType 2 posts a feed with no files; its content is sent as given and the row
		// records messageType 2.
		start(2, "uploadFeedBean", feedBean("L2", "1"));
		assertEquals("feed_message_send_success", last().getStringExtra("type"));
		assertEquals("3,0,2", query("SELECT status || ',' || failType || ',' || messageType FROM upload WHERE uploadKey = ?", "L2"));
		assertEquals("说点什么", ((Map<?, ?>) mServer.lastFeed().get("feed")).get("content"));
	}

	@Test
	public void splitsUploadedIDs() throws Exception {
		// InfoType 13 with a cover picture (subFileType 2) and an inline picture. Both IDs go into
		// picID in upload order, and the first becomes coverPicID.
		start(0, "uploadFeedBean", feedBean("L3", "13", attach(1, file("cover.jpg"), 2), attach(1, file("in.jpg"), 0)));
		Map<?, ?> request = mServer.lastFeed();
		Map<?, ?> text = (Map<?, ?>) ((Map<?, ?>) request.get("feed")).get("text");
		assertEquals("F1,F2", ((Map<?, ?>) request.get("feed")).get("picID"));
		assertEquals("F1", text.get("coverPicID"));
		assertEquals(2, ((List<?>) text.get("attList")).size());
		assertEquals(mServer.url() + "/cdn", text.get("cdnGateway"));
		// Only the non-cover picture is mapped by its occupyKey, so pics holds k1 to F2.
		assertEquals("{k1=F2}", request.get("pics").toString());

		UploadCommentBean comment = commentBean("LC2", "FD1");
		// File IDs continue at F3 and F4, since the server keeps counting within the test. Both
		// .amr file names are sent with .mp3.
		comment.fileList = new ArrayList<FileBean>(Arrays.asList(attach(2, file("v1.amr"), 0), attach(3, file("n.amr"), 0)));
		start(1, "uploadCommentBean", comment);
		Map<?, ?> sent = (Map<?, ?>) mServer.lastComment().get("comment");
		assertEquals(Arrays.asList("F3", "v1.mp3", "F4", "n.mp3"),
				Arrays.asList(sent.get("soundID"), sent.get("soundName"), sent.get("fileID"), sent.get("fileName")));
	}

	@Test
	public void failuresLeaveTheRequestQueued() throws Exception {
		// A missing picture file fails the feed before anything is uploaded: status 2 and failType
		// 9 stay in the row, and the server holds no file.
		start(0, "uploadFeedBean", feedBean("L4", "1", attach(1, new File(mContext.getCacheDir(), "gone.jpg"), 0)));
		assertEquals("message_send_fail", last().getStringExtra("type"));
		assertEquals("2,9", query("SELECT status || ',' || failType FROM upload WHERE uploadKey = ?", "L4"));
		assertEquals(0, mServer.fileCount());

		// With the server stopped, a feed with no files fails with the same status and failType.
		mServer.stop();
		start(0, "uploadFeedBean", feedBean("L5", "1"));
		assertEquals("message_send_fail", last().getStringExtra("type"));
		assertEquals("2,9", query("SELECT status || ',' || failType FROM upload WHERE uploadKey = ?", "L5"));
	}

	@Test
	public void startWithoutItsBeanRecordsNothing() {
		// messageType 0 to 2 with no bean extra must leave the upload table empty.
		for (int messageType = 0; messageType <= 2; messageType++) {
			Intent intent = new Intent(mContext, UploadService.class).putExtra("messageType", messageType);
			Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
		}
		assertEquals(0, DatabaseUtils.queryNumEntries(DBHelper.getWriteConn(mContext), "upload"));
	}

	private void start(int messageType, String key, Serializable bean) throws Exception {
		mBroadcasts.clear();
		Intent intent = new Intent(mContext, UploadService.class).putExtra("messageType", messageType).putExtra(key, bean);
		Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
		// Up to 1000 rounds of 10 ms, idling the main looper each round, until a broadcast with a
		// non-null type that does not start with message_in arrives.
		for (int i = 0; i < 1000 && (last() == null || last().getStringExtra("type") == null
				|| last().getStringExtra("type").startsWith("message_in")); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
	}

	private Intent last() {
		return mBroadcasts.isEmpty() ? null : mBroadcasts.get(mBroadcasts.size() - 1);
	}

	/**
	 * Returns the first column of the first row, or null when no row matches.
	 */
	private String query(String sql, String arg) {
		Cursor cursor = DBHelper.getWriteConn(mContext).rawQuery(sql, new String[] { arg });
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * A feed from P1 in C1 with the content 说点什么, an empty MFeedText and the given files.
	 */
	private UploadFeedBean feedBean(String feedID, String infoType, FileBean... files) {
		UploadFeedBean bean = new UploadFeedBean();
		bean.userID = "P1";
		bean.feedID = feedID;
		bean.communityID = "C1";
		bean.feed = new MFeed();
		bean.feed.setInfoType(infoType);
		bean.feed.setContent("说点什么");
		bean.feed.setText(new MFeedText());
		bean.fileList = new ArrayList<FileBean>(Arrays.asList(files));
		return bean;
	}

	private UploadCommentBean commentBean(String commentID, String feedID) {
		UploadCommentBean bean = new UploadCommentBean();
		bean.userID = "P1";
		bean.communityID = "C1";
		bean.comment = new MComment();
		bean.comment.setCommentID(commentID);
		bean.comment.setObjID(feedID);
		return bean;
	}

	private FileBean attach(int fileType, File file, int subFileType) {
		FileBean bean = new FileBean();
		bean.fileType = fileType;
		bean.filePath = file.getAbsolutePath();
		bean.subFileType = subFileType;
		// occupyKey is k0 for subFileType 2 and k1 otherwise; splitsUploadedIDs reads these keys
		// back in pics.
		bean.occupyKey = "k" + (subFileType == 2 ? 0 : 1);
		return bean;
	}

	/**
	 * Writes the file's own name as its bytes, so the file exists and is not empty.
	 */
	private File file(String name) throws Exception {
		File file = new File(mContext.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(name.getBytes("UTF-8"));
		out.close();
		return file;
	}
}
