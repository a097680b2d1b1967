/*
 * Reads saved page-load data from up to ten files, indexes 0 to 9 in order, located by
 * FileLocator. Each readable file becomes a PageLoadInfo that is appended to the owner's
 * preDataList under owner.lock. A missing file is skipped, and a read error only drops that file.
 * A version other than "000001" is passed to owner.discard and ends the load at once, so
 * owner.loadComplete runs only when the loop finishes.
 */
package com.tencent.x5gamesdk.tbs.common.pageload;

import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.common.utils.FileStreams;
import com.tencent.x5gamesdk.tbs.common.device.FileLocator;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;

/**
 * 从文件加载页面加载信息的任务
 */
@SuppressWarnings("unchecked")
class PageLoadTask implements Runnable {
    
    /**
     * PageStore对象
     */
    final PageStore owner;
    
    /**
     * 构造函数
     * @param owner PageStore对象
     */
    PageLoadTask(PageStore owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * 从文件中获取历史记录，转存到1个ArrayList中
     */
    @Override
    public void run() {
        for (int i = 0; i < 10; i++) {
            File file = FileLocator.locate(i);
            if (file != null && file.exists()) {
                DataInputStream dis = null;
                try {
                    // File layout as DataInputStream reads it: UTF version string, int flags, long
                    // timestamp, short count, then count UTF record strings.
                    dis = new DataInputStream(FileStreams.open(file));

                    PageLoadInfo crd = new PageLoadInfo();
                    // 版本号
                    String version = dis.readUTF();
                    if ("000001".equals(version)) {
                        // 标志位
                        crd.flags = dis.readInt();
                        // 文件记录时间
                        crd.timestamp = dis.readLong();
                        // 记录的长度
                        short count = dis.readShort();
                        // The count is a signed short, so a zero or negative value adds no
                        // records, and at most 32767 are read.
                        for (int n = 0; n < count; n++) {
                            // 读取数据
                            String data = dis.readUTF();
                            LogUtils.debug("TBSPageLoadInfo", "load fileIndex=" + i + " data=" + data);
                            crd.records.add(data);
                        }

                        // The object is published only after all its records are read, so a file
                        // that fails partway adds nothing to preDataList.
                        synchronized (owner.lock) {
                            LogUtils.debug("TBSPageLoadInfo", "load fileIndex=" + i + " add to preDataList");
                            owner.preDataList.add(crd);
                        }
                        LogUtils.debug("TBSPageLoadInfo", "load file " + i + " OK");
                    } 
                    else {
                        LogUtils.debug("TBSPageLoadInfo", "load tbsfile version not match fileIndex=" + i + " thread=" + Thread.currentThread().getName());
                        owner.discard(i);
                        // 版本不匹配时停止加载
                        return;
                    }
                }
                catch (EOFException e) {
                    // A truncated file ends here; its partial PageLoadInfo is dropped and the loop
                    // moves on to the next index.
                    LogUtils.debug("TBSPageLoadInfo", "load file " + file.getPath() + " Exception=" + e.toString());
                }
                catch (Exception e) {
                    LogUtils.debug("TBSPageLoadInfo", "load file " + file.getPath() + " Exception " + e.toString());
                    e.printStackTrace();
                }
                catch (OutOfMemoryError e) {
                    LogUtils.debug("TBSPageLoadInfo", "load file " + file.getPath() + " OOM");
                    e.printStackTrace();
                }
                catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                }
                finally {
                    // Runs for every outcome, including the early return after discard, so each
                    // opened stream is closed.
                    if (dis != null) {
                        try {
                            dis.close();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            else {
                LogUtils.debug("TBSPageLoadInfo", "file " + i + " empty");
            }
        }
        owner.loadComplete();
    }
}
