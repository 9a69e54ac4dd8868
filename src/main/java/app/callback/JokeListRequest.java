/*
 * Fixes TypeHolder's type argument to List<JhJokeBean>; the constructor ignores its params.
 */
package app.callback;

import java.util.List;

import app.reflect.TypeHolder;
import stark.common.apis.juhe.bean.JhJokeBean;

public class JokeListRequest extends TypeHolder<List<JhJokeBean>> {

    public JokeListRequest(JokeParams params) {
    }
}
