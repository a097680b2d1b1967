/*
 * Decides whether a video download may start, based on connectivity, link type and free storage,
 * and pauses or resumes downloads as the network and external media change. canDownload checks the
 * connection first, then storage through calStorageSize, then whether the link is 2G/3G;
 * checkNetworkAndDownload turns that code into a listener callback and a yes/no answer. A lazily
 * built singleton holds the context from ComponentContext. init registers a media receiver and a
 * connectivity receiver, and the connectivity receiver writes paused states back through
 * VideoDownloadInfoDataManager. destory unregisters both receivers and drops the singleton.
 */
package com.evvenix.component.controler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;

import com.evvenix.component.ComponentContext;
import com.evvenix.component.TContext;
import com.evvenix.component.data.VideoDownloadInfo;
import com.evvenix.dowaload.multiplex.FileDownload;
import com.evvenix.dowaload.multiplex.http.Apn;
import com.evvenix.download.R;
import com.evvenix.support.component.util.ToastUtil;

import java.util.List;

public class VideoDownloadManager {
   
	/**
	 * TAG also serves as the lock object in getInstance.
	 */
	private static final String TAG = "VideoDownloadManager";
	private static VideoDownloadManager mInstance;
	private Context mContext = null;
	/**
	 * Records whether external storage reported MEDIA_MOUNTED when init ran.
	 */
	private boolean mFirstSdCardMount = true;

	/**
	 * Result codes of canDownload and calStorageSize; LIMIT_UNKNOW is only canDownload's starting
	 * value, since every branch there overwrites it.
	 */
	public static final int LIMIT_CAN_DOWNLOAD = 0;
	public static final int LIMIT_NOT_WIFI = 1;
	public static final int LIMIT_NETWORK_DISCONNECT = 3;
	public static final int LIMIT_STORAGE_PHONE_LOW = 6;
	public static final int LIMIT_STORAGE_SDCARD_LOW = 7;
	public static final int LIMIT_SDCARD_UNMOUNTED = 8;
	public static final int LIMIT_UNKNOW = 1001;

	/**
	 * Static flag set after the media receiver is registered and cleared on unregister, so
	 * unregisterSdCardMountReceiver only tries while it is set.
	 */
	private static boolean mIsRegisterSdcardReceiver = false;

	private final BroadcastReceiver MsdCardMountReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Only an eject pauses tasks: a mounted action fails the first test, and bad removal,
            // removed and unmounted fail the second, so they do nothing here.
            if(!Intent.ACTION_MEDIA_MOUNTED.equals(action) && Intent.ACTION_MEDIA_EJECT.equals(action)) {
                FileDownload.pauseAllDownloadTask();
            }
        }
    };
    
    private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				
				// Network state is read again on each broadcast and cached in the fields declared
				// below.
				mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		        netInfo = mConnectivityManager.getActiveNetworkInfo();
		        List<VideoDownloadInfo> curDownloadingList = VideoDownloadInfoDataManager.getInstance().getDownloading();
		        
		        if(netInfo != null && netInfo.isAvailable()) {
		        	
		        	// On mobile data every task is paused, and both downloading and waiting
		        	// entries are saved as paused so the stored states match the halted tasks.
		        	if(Apn.is3GOr2GMode()) {
						FileDownload.pauseAllDownloadTask();
						
						if (curDownloadingList != null && curDownloadingList.size() > 0) {
							for (int i=0; i < curDownloadingList.size(); i++) {
								VideoDownloadInfo downloadInfo = curDownloadingList.get(i);
								if (downloadInfo.mState == VideoDownloadInfo.STATE_DOWNLOADING
										|| downloadInfo.mState == VideoDownloadInfo.STATE_WAITTING) {
									downloadInfo.mState = VideoDownloadInfo.STATE_PAUSE;
									VideoDownloadInfoDataManager.getInstance().updateDownloadInfo(downloadInfo);
								}
							}
						}
		        	} else if (Apn.isNetworkConnected() && Apn.isWifiMode()) {
		        		FileDownload.startAllDownloadTask();
		        	}
		        	
		        } else {
		        	// With no connection only entries that were downloading are marked paused,
		        	// waiting entries keep their state, and a toast reports the loss.
		        	if (!Apn.isNetworkConnected()) {
		        		FileDownload.pauseAllDownloadTask();
		        		if (curDownloadingList != null && curDownloadingList.size() > 0) {
							for (int i=0; i < curDownloadingList.size(); i++) {
								VideoDownloadInfo downloadInfo = curDownloadingList.get(i);
								if (downloadInfo.mState == VideoDownloadInfo.STATE_DOWNLOADING) {
									downloadInfo.mState = VideoDownloadInfo.STATE_PAUSE;
									VideoDownloadInfoDataManager.getInstance().updateDownloadInfo(downloadInfo);
								}
							}
						}
		        		
		        		ToastUtil.showToast(mContext, mContext.getString(R.string.NETWORK_NOT_CONNECTED));
		        	}
		        }

			}
		}
	};
    
	private ConnectivityManager mConnectivityManager;
	private NetworkInfo netInfo;

	/**
	 * myNetReceiver and destory use this context, so ComponentContext must already hold one when
	 * the singleton is first built.
	 */
	private VideoDownloadManager() {
		this.mContext = ComponentContext.getContext();
	}

	/**
	 * Loads stored info, captures the mount state, then registers both receivers; broadcasts are
	 * only handled after this runs.
	 */
	public void init() {
		loadDownLoadVideoInfo(null);
		mFirstSdCardMount = isSdcardMounted();
		registerSdCardMountReceiver();
		regiseterNetworkReceiver();
	}

	public void loadDownLoadVideoInfo(Handler handler) {

	}

	public static VideoDownloadManager getInstance() {
		if (mInstance == null) {
			synchronized (TAG) {
				if (mInstance == null) {
					mInstance = new VideoDownloadManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * @param info
	 * @param listener
	 * */
	public boolean checkNetworkAndDownload(VideoDownloadInfo info, ICheckFileDownloadListener listener) {
		boolean bAdd = false;
		int status = canDownload(info);
		// A null listener returns true whatever canDownload found, though canDownload is still
		// evaluated.
		if (listener == null) {
			return true;
		}
		
		// LIMIT_CAN_DOWNLOAD and any unlisted code return true; each limit case calls its listener
		// method and returns false, e.g. on 3G with enough space and a null info,
		// onLimitNotWifiAllStart fires and the result is false.
		switch (status) {
		case LIMIT_CAN_DOWNLOAD:
		default:
			bAdd = true;
			break;
		case LIMIT_NOT_WIFI:
			if (info == null) {
				listener.onLimitNotWifiAllStart();
			} else {
				listener.onLimitNotWifiStart(info);
			}
			
			break;
		case LIMIT_STORAGE_PHONE_LOW:
		case LIMIT_STORAGE_SDCARD_LOW:
		case LIMIT_SDCARD_UNMOUNTED:
			listener.onLimitStorageLow(info);
			break;
		case LIMIT_NETWORK_DISCONNECT:
			listener.onLimitNetworkDisconnect(info);
			break;
		}

		return bAdd;
	}

	/**
	 * The first failing check wins: connected on 3G with too little phone storage returns
	 * LIMIT_STORAGE_PHONE_LOW, not LIMIT_NOT_WIFI. A null info skips the storage check.
	 */
	public int canDownload(VideoDownloadInfo info) {
		int status = LIMIT_UNKNOW;
		if (!Apn.isNetworkConnected()) {
			status = LIMIT_NETWORK_DISCONNECT;
		} else {
			// The assignment inside the condition keeps the storage code when it is a limit; the
			// empty body ends the chain there.
			if ((status = calStorageSize(info)) != LIMIT_CAN_DOWNLOAD) {
			} else if (Apn.is3GOr2GMode()) {
				status = LIMIT_NOT_WIFI;
			} else if (Apn.isWifiMode()) {
				status = LIMIT_CAN_DOWNLOAD;
			} else {
				status = LIMIT_CAN_DOWNLOAD;
			}
		}

		return status;
	}

	public int calStorageSize(VideoDownloadInfo info) {
		if (info == null) {
			return LIMIT_CAN_DOWNLOAD;
		}
		// Only what remains must fit: total 100 with 40 downloaded needs 60. getmTotalSize falls
		// back to mInitTotalSize when total and downloaded are both zero.
		long taskSize = info.getmTotalSize() - info.mDownloadSize;
		boolean isPhoneStorage = false;
		boolean isSdcard = false;
		// A null or empty path sets neither flag and returns LIMIT_CAN_DOWNLOAD; a path under the
		// app files directory is phone storage, any other path is the SD card.
		if (info.getPath() != null && info.getPath().length() > 0) {
			if (info.getPath().startsWith(ComponentContext.getContext().getFilesDir().getPath())) {
				isPhoneStorage = true;
			} else {
				isSdcard = true;
			}
		}

		if (isPhoneStorage && TContext.getPhoneStorageCapacity() < taskSize) {
			return LIMIT_STORAGE_PHONE_LOW;
		}
		if (isSdcard) {
			// The SD card's mount state is checked before its capacity.
			if (!isSdcardMounted()) {
				return LIMIT_SDCARD_UNMOUNTED;
			}

			if (TContext.getExternalStorageCapacity() < taskSize) {
				return LIMIT_STORAGE_SDCARD_LOW;
			}
		}

		return LIMIT_CAN_DOWNLOAD;
	}

    private void registerSdCardMountReceiver() {
        IntentFilter intentfileter = new IntentFilter();
        intentfileter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        intentfileter.addAction("android.intent.action.MEDIA_EJECT");
        intentfileter.addAction("android.intent.action.MEDIA_MOUNTED");
        intentfileter.addAction("android.intent.action.MEDIA_REMOVED");
        intentfileter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        // Media broadcasts carry a file URI, so the filter needs this scheme to match them.
        intentfileter.addDataScheme("file");
        
        if(ComponentContext.getContext()!=null){
        	ComponentContext.getContext().registerReceiver(MsdCardMountReceiver, intentfileter);
        }

        mIsRegisterSdcardReceiver = true;
    }
    
    private void regiseterNetworkReceiver() {
        IntentFilter mFilter=new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    	mContext.registerReceiver(myNetReceiver, mFilter);
    }

    private void unregisterSdCardMountReceiver()
    {
        // Exceptions from unregistering are printed and the flag is cleared anyway.
        if(mIsRegisterSdcardReceiver) {
            try {
            	ComponentContext.getContext().unregisterReceiver(MsdCardMountReceiver);
            } catch(Exception e) {
                e.printStackTrace();
            }
            mIsRegisterSdcardReceiver = false;
        }
    }

    /**
     * After this, getInstance builds a new manager, which needs init again before it reacts to
     * broadcasts.
     */
    public void destory() {
        if(mInstance != null) {
            mInstance.unregisterSdCardMountReceiver();
            
            // unregister while the context is still set
            if (myNetReceiver != null) {
                mContext.unregisterReceiver(myNetReceiver);
            }
            
            mInstance.mContext = null;
            
            mInstance = null;
        }
    }
    
	/**
	 * Only MEDIA_MOUNTED counts; a read-only mount reports not mounted.
	 */
	private boolean isSdcardMounted() {
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			return true;
		} else {
			return false;
		}
	}
	
    private static void setInstance(VideoDownloadManager instance) {
		mInstance = instance;
	}
}
