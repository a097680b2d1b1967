/*
 * Loads emoticon images into square bitmaps whose side is UiUtils.dip2px of EMOJI_SIZE, and caches
 * them per instance. The general set is read from assets using SmileyMap's file map and cached
 * under the key "-1". Named packages come from SmileyMap as FacesPackageBean objects; their faces
 * get bitmaps read from assets for the default package, or from files under
 * GlobalDefine.FACES_DOWNLOAD_PATH otherwise, and are cached by package name. Both public getters
 * are synchronized and load lazily, so a first request does blocking I/O on the calling thread.
 * Images that fail to open or decode are skipped silently.
 */
package com.evvenix.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evvenix.GlobalDefine;
import com.evvenix.bean.FaceBean;
import com.evvenix.bean.FacePackageListBean;
import com.evvenix.bean.FacesPackageBean;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.lib.chatwidget.SmileyMap;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EmotionHelper {

    /**
     * Side length passed to UiUtils.dip2px for every scaled emoticon; changing it resizes the
     * output of all three loading paths.
     */
    public static final int EMOJI_SIZE = 24;

    public EmotionHelper(Context context) {
        mContext = context;
        mEmotionsPic = new LinkedHashMap<>();
        mEmotionsPicNew = new LinkedHashMap<>();
    }

    public Context mContext;

    /**
     * The outer key "-1" is the only one ever written; its inner map is keyed by the values of
     * SmileyMap's file map.
     */
    private LinkedHashMap<String, LinkedHashMap<String, Bitmap>> mEmotionsPic;

    /**
     * Package name to loaded package. A package is stored only when loading returned non-null, so
     * a failed package is retried on every request.
     */
    private LinkedHashMap<String, FacesPackageBean> mEmotionsPicNew;

    /**
     * Any content in mEmotionsPic counts as loaded, so the general set is built at most once per
     * instance, and both paths return the "-1" entry.
     */
    public synchronized Map<String, Bitmap> getEmotionsPics() {
        if (mEmotionsPic != null && mEmotionsPic.size() > 0) {
            return mEmotionsPic.get("-1");
        }
        getEmotionsTask();
        return mEmotionsPic.get("-1");
    }

    /**
     * On a cache miss, loads pkgName, using isDefault to choose assets or downloaded files, then
     * returns the cached entry. That entry is null when SmileyMap gave no package or the package
     * had no face list.
     */
    public synchronized FacesPackageBean getEmotionsPicsByPkgName(String pkgName, boolean isDefault) {
        if (mEmotionsPicNew != null && mEmotionsPicNew.size() > 0) {
            FacesPackageBean bean = mEmotionsPicNew.get(pkgName);
            if (bean == null) {
                getEmotionsByPkgNameTask(pkgName, isDefault);
            }
            return mEmotionsPicNew.get(pkgName);
        }
        getEmotionsByPkgNameTask(pkgName, isDefault);
        return mEmotionsPicNew.get(pkgName);
    }

    private void getEmotionsTask() {
        Map<String, String> emMap = SmileyMap.getInstance().getGeneral(mContext);
        mEmotionsPic.put("-1", getEmotionsTask(emMap));
    }

    private void getEmotionsByPkgNameTask(String pkgName, boolean isDefault) {
        FacesPackageBean bean = SmileyMap.getInstance().getGeneralByPkgName(mContext, pkgName, isDefault);
        if (isDefault) {
            bean = getEmotionsTaskFromAsset(bean);
        } else {
            bean = getEmotionsTaskFromSd(pkgName, bean);
        }
        if (bean != null) {

            mEmotionsPicNew.put(pkgName, bean);

        }
    }

    /**
     * Sets each face's bitmap in place from the asset path held in its icon URL and returns the
     * same bean; faces whose asset cannot be opened are left unchanged.
     */
    private FacesPackageBean getEmotionsTaskFromAsset(FacesPackageBean mFacesPackageBean) {
        if (mFacesPackageBean == null) {
            return null;
        }
        if (mFacesPackageBean.getFaces() == null) {
            return null;
        }
        AssetManager mAssetMgr = mContext.getAssets();
        for (FaceBean face : mFacesPackageBean.getFaces()) {
            InputStream is = null;
            Bitmap bmp = null;
            try {
                is = mAssetMgr.open(face.getIcon_url());
                bmp = BitmapFactory.decodeStream(is);
                if (bmp != null) {
                    // createScaledBitmap can return the source itself when the size already
                    // matches, so recycling only a replaced source keeps the stored bitmap usable.
                    final Bitmap scaled = Bitmap.createScaledBitmap(bmp, UiUtils.dip2px(mContext, EMOJI_SIZE), UiUtils.dip2px(mContext, EMOJI_SIZE), true);
                    if (bmp != scaled) {
                        bmp.recycle();
                        bmp = scaled;
                    }
                    face.setBitmap(bmp);
                }

            } catch (IOException e) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                        is = null;
                    } catch (Exception e2) {
                    }
                }
            }

        }

        return mFacesPackageBean;
    }

    /**
     * Same flow as the asset loader, but each file path is FACES_DOWNLOAD_PATH + pkgName + "/" +
     * file_name + "." + file_type. A missing file throws FileNotFoundException, an IOException, so
     * that face is skipped.
     */
    private FacesPackageBean getEmotionsTaskFromSd(String pkgName, FacesPackageBean mFacesPackageBean) {
        if (mFacesPackageBean == null) {
            return null;
        }
        if (mFacesPackageBean.getFaces() == null) {
            return null;
        }
        String path = GlobalDefine.FACES_DOWNLOAD_PATH + pkgName;
        for (FaceBean face : mFacesPackageBean.getFaces()) {
            InputStream is = null;
            Bitmap bmp = null;
            try {
                is = new FileInputStream(path + "/" + face.getFile_name() + "." + face.getFile_type());
                bmp = BitmapFactory.decodeStream(is);
                if (bmp != null) {
                    final Bitmap scaled = Bitmap.createScaledBitmap(bmp, UiUtils.dip2px(mContext, EMOJI_SIZE), UiUtils.dip2px(mContext, EMOJI_SIZE), true);
                    if (bmp != scaled) {
                        bmp.recycle();
                        bmp = scaled;
                    }
                    face.setBitmap(bmp);
                }

            } catch (IOException e) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                        is = null;
                    } catch (Exception e2) {
                    }
                }
            }

        }

        return mFacesPackageBean;
    }

    /**
     * Decodes the asset named by each key of the map and stores the bitmap under that key's value,
     * keeping the map's iteration order. If two files map to the same value, the later bitmap
     * replaces the earlier one.
     */
    private LinkedHashMap<String, Bitmap> getEmotionsTask(Map<String, String> mFile2EmoticonMap) {
        List<String> fileNames = new ArrayList<String>();
        fileNames.addAll(mFile2EmoticonMap.keySet());
        LinkedHashMap<String, Bitmap> mFile2BitmapMap = new LinkedHashMap<String, Bitmap>();
        AssetManager mAssetMgr = mContext.getAssets();
        for (String fileName : fileNames) {
            InputStream is = null;
            Bitmap bmp = null;
            try {
                is = mAssetMgr.open(fileName);
                bmp = BitmapFactory.decodeStream(is);
                if (bmp != null) {
                    final Bitmap scaled = Bitmap.createScaledBitmap(bmp, UiUtils.dip2px(mContext, EMOJI_SIZE), UiUtils.dip2px(mContext, EMOJI_SIZE), true);
                    if (bmp != scaled) {
                        bmp.recycle();
                        bmp = scaled;
                    }
                    mFile2BitmapMap.put(mFile2EmoticonMap.get(fileName), bmp);
                }

            } catch (IOException e) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                        is = null;
                    } catch (Exception e2) {
                    }
                }
            }
        }

        return mFile2BitmapMap;
    }

    /**
     * Builds a package item marked as default, with name and md5 both "1" and user_have 1.
     */
    public static FacePackageListBean.FacePackageItemBean getDefaultFacePackage() {
        FacePackageListBean.FacePackageItemBean packageItem = new FacePackageListBean.FacePackageItemBean();
        packageItem.setDefault(true);
        packageItem.setPkg_name(1+"");
        packageItem.setPkg_md5(1+"");
        packageItem.setUser_have(1);
        packageItem.setIcon_url("http://img4.imgtn.bdimg.com/it/u=3602484153,1959489029&fm=11&gp=0.jpg");
        return packageItem;
    }
}
