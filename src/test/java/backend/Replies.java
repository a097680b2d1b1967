package backend;

import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/** A DAO's listener for tests: keeps the last reply or error of each request code. */
public class Replies implements IRequestStatusListener {
    public final Map<Integer, BaseBean> beans = new HashMap<Integer, BaseBean>();
    public final Map<Integer, VolleyError> errors = new HashMap<Integer, VolleyError>();

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean result) {
        // A repeated code keeps only the latest reply.
        beans.put(requestCode, result);
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        errors.put(requestCode, error);
    }

    /** Lets the main looper run (as TestBackend.await) until the request's reply or error is in; answers it, or null. */
    public Object await(int requestCode) throws InterruptedException {
        TestBackend.await(() -> beans.containsKey(requestCode) || errors.containsKey(requestCode));
        // A code that got both a reply and an error answers with the reply.
        return beans.containsKey(requestCode) ? beans.get(requestCode) : errors.get(requestCode);
    }
}
