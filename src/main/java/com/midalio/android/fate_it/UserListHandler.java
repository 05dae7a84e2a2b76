/*
 * Handles Messages queued on UserManager's handler, and acts only when what is 1 and the Bundle's
 * "type" is 1. It then replaces UserManager's shared users list with the parcelled
 * "query_user_list", holding a lock on that list. While the stored "is_db" value is -1, it also
 * saves users with nicknames shorter than 5 characters through UserDao, then sets the flag to
 * 10000 so later messages skip the save.
 */
package com.midalio.android.fate_it;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.bean.User;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.List;

class UserListHandler extends Handler {
    /**
     * 用户管理对象
     */
    final UserManager controller;

    UserListHandler(UserManager controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {

        final UserManager c = this.controller;
        List<User> users = null;
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1: {

                int type = data.getInt("type");
                switch (type) {
                    case 1: {
                        // 更新用户信息，可能包含多条
                        users = data.getParcelableArrayList("query_user_list");
                        // A missing or empty list ends handling before the lock, so the previous
                        // contents of c.users stay unchanged.
                        if (null == users || users.size() < 1) {
                            break;
                        }
                        // Clearing and refilling happen under the list's own monitor, so other
                        // code that locks c.users never sees it half rebuilt.
                        synchronized (c.users) {
                            c.users.clear();

                            for (User user : users) {
                                User u = new User(
                                        user.getUid(),
                                        user.getNickname(),
                                        user.getAvatar(),
                                        user.getSex(),
                                        user.getAge(),
                                        user.getHeight(),
                                        user.getCity(),
                                        user.getProvince(),
                                        user.getJob(),
                                        user.getIncome(),
                                        user.getEducation(),
                                        user.getMarriage(),
                                        user.getSign(),
                                        user.getVipType(),
                                        user.getDistance(),
                                        user.getOnlineTime(),
                                        user.getPhotoCount(),
                                        user.getWeight(),
                                        user.getConstellation(),
                                        user.getBirthday(),
                                        user.getLoginTime(),
                                        user.getFollowState(),
                                        user.getHeartState(),
                                        user.getRegisterTime(),
                                        user.getHobby(),
                                        user.getLevel());
                                c.users.add(user);
                            }

                            // Only when the stored "is_db" value equals -1 is the database
                            // written; any other value skips this block.
                            if (AppCtx.getLong("is_db") == -1) {
                                // 保存用户数据到数据库
                                for (User user : users) {
                                    // Only nicknames shorter than 5 characters are saved. The uid
                                    // is passed twice, once in the first position and again in the
                                    // last.
                                    if (user.getNickname().length() < 5) {
                                        UserDao.getInstance().saveUser(user.getUid(), user.getNickname(), TimeUtil.currentMillis(), user.getUid());
                                        try {
                                            // Sleeps 800 ms after each saved user on the handler's
                                            // thread while the users lock is held, so saving 3
                                            // users blocks both for about 2.4 seconds.
                                            Thread.sleep(800);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // Set after the loop, so the save runs once for as long as the
                                // stored value keeps its new 10000 value.
                                AppCtx.putLong("is_db", 10000L);
                            }

                        } //end

                        break;
                    }
                    default:
                        break;
                }

                break;
            }
            default:
                break;
        }

    }
}
