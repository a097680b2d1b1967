package com.nostra13.universalimageloader.core;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the "save network" loader of the modified Universal Image Loader the app was built
 * with (not served; the served UIL 1.9.5 has no such class). Given to Glide's using(), it never
 * downloads: Glide then shows a picture only from its own cache, and the error picture otherwise,
 * which is what the app's save-network setting asks for.
 */
public class SaveModelLoader implements StreamModelLoader<String> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final String model, int width, int height) {
        return new DataFetcher<InputStream>() {
            @Override
            public InputStream loadData(Priority priority) throws Exception {
                throw new IOException("save network mode: not downloading " + model);
            }

            @Override
            public void cleanup() {
            }

            @Override
            public String getId() {
                return model;
            }

            @Override
            public void cancel() {
            }
        };
    }
}
