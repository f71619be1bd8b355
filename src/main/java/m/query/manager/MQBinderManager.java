package m.query.manager;

import android.view.View;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * Runs the generated X$MQBinder of the target's class and of each of its superclasses that has
 * one, so every @MQBindElement field gets the element of its view id.
 */
public class MQBinderManager {
    private MQManager $;

    private MQBinderManager(MQManager $) {
        this.$ = $;
    }

    public static MQBinderManager instance(MQManager $) {
        return new MQBinderManager($);
    }

    @SuppressWarnings("unchecked")
    public void bind(View root, Object target) {
        MQBinderSource source = new MQBinderSource();
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            Class<?> binderClass;
            try {
                binderClass = Class.forName(type.getName() + "$MQBinder", true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                MQBinder<Object> binder = (MQBinder<Object>) binderClass.newInstance();
                binder.bind($, source, root, target);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public interface MQBinder<T> {
        void bind(MQManager $, MQBinderSource source, Object container, T root);

        void unBind(T root);
    }

    public static class MQBinderSource {

        /**
         * The element of the view with this id under the container view.
         */
        public MQElement findView(MQManager $, Object container, int id) {
            View view = (View) container;
            return $.element(view.findViewById(id));
        }
    }
}
