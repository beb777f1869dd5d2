/*
 * Serves the "life" topic's essays, where each record is either a comment or a praise, keeping
 * Redis counters, author details and a per-topic cache file in step with the database. Adds,
 * deletes and praise cancels go through EssaySO, and the matching counter in RedisUtil is raised
 * or lowered to follow them. Authors are resolved to a registered User or to an anonymous Visitor,
 * whose uid is kept in a "visitors" cookie and whose nickname and avatar are borrowed from a
 * serialized pool of cached visitor profiles. Hot top-level comments for a cid are read from a
 * JSON file that getEssayHot rebuilds from the database whenever deleteEssay has removed it.
 * Service beans are looked up lazily from spring and held in static fields that every method
 * shares.
 */
package com.ixlevel.web.front.life.helper;

import com.genius.core.base.utils.CookieUtil;
import com.genius.core.base.utils.DateUtil;
import com.genius.core.base.utils.FileUtil;
import com.genius.core.base.utils.NetUtil;
import com.genius.core.base.utils.StrUtil;
import com.genius.core.cache.rule.Rule;
import com.genius.core.cache.utils.RedisUtil;
import com.genius.core.serial.utils.SerialUtil;
import com.genius.model.base.enums.EStatus;
import com.genius.server.base.helper.BaseHP;
import com.ixlevel.global.conf.SysConf;
import com.ixlevel.server.user.helper.BaseUserHP;
import com.ixlevel.xo.common.enums.EChannel;
import com.ixlevel.xo.life.entity.Essay;
import com.ixlevel.xo.life.enums.EComment;
import com.ixlevel.xo.life.rule.LifeEssaySecondCommentCountRule;
import com.ixlevel.xo.life.rule.PrizeCountEssayLifeRule;
import com.ixlevel.xo.life.service.EssaySO;
import com.ixlevel.xo.user.entity.User;
import com.ixlevel.xo.user.entity.Visitor;
import com.ixlevel.xo.user.service.UserSO;
import com.ixlevel.xo.user.service.VisitorSO;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.joda.time.DateTime;
import org.springframework.web.multipart.MultipartFile;

/**
 * ************************************************************
 * 功能描述:生活话题
 * ************************************************************
 */
public class EssayHP extends BaseHP {

    /**
     * Static service handles shared by all the static methods; each stays null until its getter
     * first asks spring for the bean.
     */
    private static EssaySO so;
    private static VisitorSO visitorSO;
    private static UserSO userSO;

    /**
     * Looks the bean up only on the first call and hands back the stored reference after that.
     */
    private static EssaySO getSO() {
        if (so == null) {
            so = spring.getBean(EssaySO.class);
        }
        return so;
    }

    private static VisitorSO getVisitorSO() {
        if (visitorSO == null) {
            visitorSO = spring.getBean(VisitorSO.class);
        }
        return visitorSO;
    }

    private static UserSO getUserSO() {
        if (userSO == null) {
            userSO = spring.getBean(UserSO.class);
        }
        return userSO;
    }

    /**
     * The counter is raised only after the insert succeeds, and the return value reflects the
     * insert alone, not the counter update.
     */
    public static boolean add(Essay essay, HttpServletRequest request) {
        if (getSO().add(essay)) {
            incrCommentCount(essay,  request);
            return true;
        }
        return false;
    }

    /**
     * 增加二级评论数或点赞数
     *
     * @param essay
     */
    public static boolean incrCommentCount(Essay essay,  HttpServletRequest request) {

        // A comment whose data holds a parent uid raises that parent's second-level count, and a
        // praise raises the praise count keyed by touid. A comment with empty data is top-level,
        // so no counter moves and false is returned. Otherwise true means the counter is not
        // negative after the increment.
        Rule rule = null;
        if (essay.getType() == EComment.comment) {
            if(StrUtil.isNotEmpty(essay.getData())) {
                rule = new LifeEssaySecondCommentCountRule(essay.getData());
                return RedisUtil.incr(rule) >= 0;
            }
        } else if (essay.getType() == EComment.praise) {
            rule = new PrizeCountEssayLifeRule(essay.getTouid());
            return RedisUtil.incr(rule) >= 0;
        }

        return false;
    }

    /**
     * 删除一级评论，二级评论将同时级联删除
     *
     * @param useruid
     * @param uid
     */
    public static void deleteEssay(String uid, String useruid) {

        // An essay with empty touid counts as top-level, so its child comments (type comment, data
        // equal to this uid) are gathered for deletion as well. Otherwise it is a second-level
        // comment, and its parent's count is lowered by one. Rows are only marked deleted, never
        // removed.
        List<String> uids = new ArrayList<>();
        Rule rule = null;
        //updatemap用于修改状态
        Map<String, Object> updatemap = getParamMap();
        Essay essay = getSO().get(uid);

        if (StrUtil.isEmpty(essay.getTouid())) {
            Map<String, Object> map = getParamMap();
            //把子评论一同删除，删除条件如下
            map.put("data", uid);
            map.put("type", EComment.comment);
            List<Essay> list = getSO().getList(map);
            for (Essay temp : list) {
                uids.add(temp.getUid());
            }
        } else {
            rule = new LifeEssaySecondCommentCountRule(essay.getData());
            RedisUtil.decr(rule);
        }

        uids.add(uid);
        updatemap.put("uidlist", uids);
        updatemap.put("status", EStatus.deleted);

        // Every collected uid, the essay's own included, is updated in one call. The cid's
        // hot-comment file is then removed, so the next getEssayHot rebuilds it from the database
        // without the deleted rows.
        getSO().updateFields(updatemap);

        //删除一级评论的缓存文件
        FileUtil.delete(new String[]{SysConf.SerialBasePath + "/life/" + essay.getCid() + SysConf.SerialEssayPath});
    }

    /**
     * 取消赞
     *
     * @param fromuseruid
     * @param touid
     * @param channel
     * @return 是否取消成功
     */
    public static boolean cancelPrize(String fromuseruid, String touid, String channel) {

        // The praise count is lowered only when a praise row was really removed. True means the
        // count is still non-negative afterwards.
        if (getSO().deleteByPraise(fromuseruid, touid, EChannel.get(channel))) {

            Rule rule = new PrizeCountEssayLifeRule(touid);

            return RedisUtil.decr(rule) >= 0;
        }
        return false;
    }

    public static List<String> deserializeFromJson(String serialpath, String useruid) {

        // The path is base + serialpath + "/" + useruid, and the list comes back exactly as read,
        // with no null check.
        String fullpath = SysConf.SerialBasePath + serialpath + "/" + useruid;
        List<String> praiseuids = SerialUtil.deserializeFromJson(fullpath, List.class);

        return praiseuids;
    }

    /**
     * 获取文章用户信息
     *
     * @param list
     */
    public static void organized(List<Essay> list) {

        // Every user whose status is start, enable or wait is loaded once, and each essay is then
        // matched against that list by fromuseruid. An essay with no match is treated as a
        // visitor's and looked up through VisitorSO. A found visitor's useruid is copied over, so
        // a logged-in user who posted as a visitor still counts as that user.
        Map<String, Object> map = new HashMap<>();
        List<User> users;
        List<EStatus> liststatus = new ArrayList<>();
        liststatus.add(EStatus.start);
        liststatus.add(EStatus.enable);
        liststatus.add(EStatus.wait);

        map.put("statuslist", liststatus);
        users = getUserSO().getList(map);

        boolean isvisitor = true;
        for (Essay item : list) {
            isvisitor = true;
            for (User user : users) {
                if (user.getUid().equals(item.getFromuseruid())) {
                    item.setFromUser(user);
                    item.setUseruid(user.getUid());
                    isvisitor = false;
                }
            }
            if (isvisitor) {
                Visitor visitor = getVisitorSO().get(item.getFromuseruid());
                //为了方便页面显示评论作者名称
                item.setFromVisitor(visitor);
                //游客暂时用useruid(userid--->用来区分用户未作序列化的) 来区分用户是否点过赞
                if (visitor != null) {
                    item.setUseruid(visitor.getUseruid());
                }
            }
        }
    }

    /**
     * 获取单个文章用户信息
     *
     * @param essay
     */
    public static void organized(Essay essay) {

        // Same matching as the list version, applied to one essay.
        Map<String, Object> map = new HashMap<>();
        List<User> users;
        List<EStatus> liststatus = new ArrayList<>();
        liststatus.add(EStatus.start);
        liststatus.add(EStatus.enable);
        liststatus.add(EStatus.wait);

        map.put("statuslist", liststatus);
        users = getUserSO().getList(map);

        boolean isvisitor = true;
        for (User user : users) {
            if (user.getUid().equals(essay.getFromuseruid())) {
                essay.setFromUser(user);
                essay.setUseruid(user.getUid());
                isvisitor = false;
            }
        }
        if (isvisitor) {
            Visitor visitor = getVisitorSO().get(essay.getFromuseruid());
            //为了方便页面显示评论作者名称
            essay.setFromVisitor(visitor);
            //游客暂时用useruid(userid--->用来区分用户未作序列化的) 来区分用户是否点过赞
            if (visitor != null) {
                essay.setUseruid(visitor.getUseruid());
            }
        }
    }

    /**
     * Each call stores a new visitor row and does not read or set the cookie, unlike getVisitor.
     */
    public static Visitor getNickVisitor(HttpServletRequest request, HttpServletResponse response) {

        String ip = NetUtil.getIPAddr(request);
        //每次调该方法都要随机获取用户信息
        Visitor visitor = getRandomVisitor();
        // Only one retry is made when the picked visitor lacks an avatar or nickname, and the
        // second pick is used as is. If the visitor cache is empty, getRandomVisitor returns null
        // and a visitor without nickname or avatar is made, as getVisitor does.
        if (visitor == null) {
            visitor = new Visitor();
        } else if (StrUtil.isEmpty(visitor.getAvatar()) ||
                StrUtil.isEmpty(visitor.getNickname())) {
            visitor = getRandomVisitor();
        }
        visitor.setLoginip(ip);
        visitor.setCreatetime(new DateTime());

        // Linking the visitor to the logged-in uid is what later lets organized copy that uid onto
        // the visitor's essays.
        User user = BaseUserHP.getCurrUser(request);
        //如果用户已登录，给评论表useruid赋值方便显示评论弹弹幕
        if (user != null) {
            visitor.setUseruid(user.getUid());
        }
        getVisitorSO().add(visitor);

        return visitor;
    }

    public static Visitor getVisitor(HttpServletRequest request, HttpServletResponse response) {

        // There are three cases. A cookie whose visitor exists gets any missing nickname or avatar
        // filled from a random cached profile and saved. A cookie naming an unknown visitor, or no
        // cookie at all, leads to a new visitor with a random profile. The cookie is written only
        // when the insert succeeds, with Integer.MAX_VALUE as its age, so a failed insert leaves
        // no cookie.
        String visitorUid = CookieUtil.get(request, "visitors");
        Visitor visitor;
        if (StrUtil.isNotEmpty(visitorUid)) {
            visitor = getVisitorSO().get(visitorUid);
            if (visitor != null) {
                //如果未完成个人头像、昵称修改操作直接给完善好个人信息，这样评论的时候也可正常显示头像评论
                if (StrUtil.isEmpty(visitor.getNickname()) || StrUtil.isEmpty(visitor.getAvatar())) {
                    Visitor temp = getRandomVisitor();
                    if (temp != null) {
                        visitor.setNickname(temp.getNickname());
                        visitor.setAvatar(temp.getAvatar());
                        getVisitorSO().update(visitor);
                    }
                }
            } else {
                String ip = NetUtil.getIPAddr(request);
                visitor = new Visitor();
                visitor.setLoginip(ip);
                visitor.setCreatetime(new DateTime());
                Visitor temp = getRandomVisitor();
                if (temp != null) {
                    visitor.setNickname(temp.getNickname());
                    visitor.setAvatar(temp.getAvatar());
                }
                boolean bool = getVisitorSO().add(visitor);
                if (bool) {
                    CookieUtil.addCookie(response, "visitors", visitor.getUid(), Integer.MAX_VALUE);
                }
            }
            return visitor;
        }

        //获取客户端ip
        String ip = NetUtil.getIPAddr(request);
        visitor = new Visitor();
        visitor.setLoginip(ip);
        visitor.setCreatetime(new DateTime());
        Visitor temp = getRandomVisitor();
        if (temp != null) {
            visitor.setNickname(temp.getNickname());
            visitor.setAvatar(temp.getAvatar());
        }
        boolean bool = getVisitorSO().add(visitor);
        if (bool) {
            CookieUtil.addCookie(response, "visitors", visitor.getUid(), Integer.MAX_VALUE);
        }

        return visitor;
    }

    /**
     * The pool is read from SerialUserVisitorPath with the "cache" argument. The index is
     * Math.random() times the size, truncated: for 5 entries, 0.93 gives 4.65, which becomes 4, so
     * the index stays between 0 and 4.
     */
    public static Visitor getRandomVisitor() {

        String path = SysConf.SerialBasePath + SysConf.SerialUserVisitorPath;
        List<Visitor> list = new ArrayList<>();

        list = SerialUtil.deserializeFromJson(path, list.getClass(), "cache");
        //没有可用的缓存游客信息
        if (list == null || list.isEmpty()) {
            return null;
        }
        //随机推送一个用户信息
        Visitor visitor = list.get((int) (Math.random() * list.size()));

        return visitor;
    }

    /**
     * 判断是否点赞
     *
     * @param uid
     * @return
     */
    public static boolean isPrise(String uid, String useruid) {

        // A praise exists when any row of type praise has this touid and this fromuseruid.
        Map<String, Object> map = getParamMap();
        map.put("touid", uid);
        map.put("fromuseruid", useruid);
        map.put("type", EComment.praise);
        Essay essay = getSO().getOne(map);
        if (essay != null) {
            return true;
        }
        return false;
    }

    /**
     * 获取今日积极用户
     *
     * @param cid
     * @return
     */
    public static List<User> getUserForToday(Long cid) {

        // Only essays created in this cid since local midnight (today's date + " 00:00:00") are
        // counted.
        Map<String, Object> map = getParamMap();
        map.put("cid", cid);
        map.put("createtimestart", DateUtil.getLocalDate().toString().trim() + " 00:00:00");

        List<Essay> list = getSO().getList(map);
        organized(list);
        //用Map统计评论次数
        Map<String, Integer> usermap = new HashMap<>();
        Integer count = null;

        // Counts are keyed by fromusername, so different authors who share a display name are
        // merged into one entry.
        for (Essay essay : list) {
            count = usermap.get(essay.getFromusername());
            if (count == null) {
                usermap.put(essay.getFromusername(), 1);
            } else {
                usermap.put(essay.getFromusername(), usermap.get(essay.getFromusername()) + 1);
            }
        }

        List<User> userlist = new ArrayList<>();

        Iterator<Map.Entry<String, Integer>> entries = usermap.entrySet().iterator();
        while (entries.hasNext()) {
            // These User objects are built only for display: name holds the author name and
            // logincount holds the number of comments today.
            User user = new User();
            Map.Entry<String, Integer> entry = entries.next();
            user.setName(entry.getKey());
            user.setLogincount(entry.getValue());
            userlist.add(user);
        }

        // Sorted by count from high to low. For example, counts 3, 7 and 5 come out as 7, 5, 3.
        Collections.sort(userlist, new Comparator<User>() {
            @Override
            public int compare(User u1, User u2) {
                if (u1.getLogincount() < u2.getLogincount()) {
                    return 1;
                } else if (u1.getLogincount() == u2.getLogincount()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        // At most ten entries are returned, and the top ten come back as a subList view of the
        // sorted list.
        if (userlist.size() >= 10) {
            return userlist.subList(0, 10);
        } else {
            return userlist;
        }
    }

    //得到一级评论热评
    public static List<Essay> getEssayHot(int pagenum, int pagesize, Long cid) {

        // The cache is one file per cid. When the file is missing or holds no entries, top-level
        // comments (type comment, touidnull) are queried and written back to the file before
        // sorting.
        String path = SysConf.SerialBasePath + "/life/" + cid + SysConf.SerialEssayPath;
        List<Essay> result = new ArrayList<>();

        List<Essay> list = new ArrayList<>();
        File file = new File(path);
        if (file.exists()) {
            list = SerialUtil.deserializeFromJson(path, list.getClass(), "cache");
        }

        if (list.size() == 0) {
            Map<String, Object> map = getParamMap();
            //按类型查询数据
            map.put("type", EComment.comment);
            map.put("cid", cid);
            //排除是评论的评论
            map.put("touidnull", true);
            list = getSO().getList(map);
            List<Essay> tempList = new ArrayList<>();
            tempList.addAll(list);
            SerialUtil.serializeToJson(tempList, path, "cache");
        }
        // Sorting happens on every call, so the order stored in the file does not matter.
        list.sort(COMPARATOR); //按定义好的Comparator排序
        // pagenum is 1-based. With pagenum 2, pagesize 10 and 15 items, the end 20 is cut to 15,
        // the start 10 is at most 15, and items 10 to 14 are returned. With pagenum 3, the start
        // 20 is past 15, so the empty list is returned.
        int maxHotsize = pagenum * pagesize;
        if (maxHotsize > list.size()) {
            maxHotsize = list.size();
        }
        if ((pagenum - 1) * pagesize <= maxHotsize) {
            result = list.subList((pagenum - 1) * pagesize, maxHotsize);
        }
        return result;
    }

    //comparator用于热评排序
    private static final Comparator<Essay> COMPARATOR = new Comparator<Essay>() {
        @Override
        public int compare(Essay o1, Essay o2) {
            // Hot order is whatever Essay.compareTo defines.
            return o1.compareTo(o2);
        }
    };

    /**
     * 裁剪图片
     *
     * @param fileimg
     * @param path
     * @param imgsizes
     * @return 以逗号连接的图片路径
     */
    public static String resizeImage(MultipartFile fileimg, String path, int[][] imgsizes, String imgUploadBasePath) {
        //原图预览url、大图url、小图url
        String[] paths = FileUtil.resizeImage(fileimg, path, imgsizes, imgUploadBasePath);
        // The first four paths from FileUtil are joined as "a,b,c,d", and null is returned when
        // the path argument is an empty string.
        String data = null;
        if (path.length() != 0) {
            data = paths[0]
                    + "," + paths[1]
                    + "," + paths[2]
                    + "," + paths[3];
        }
        return data;
    }

    /**
     * A logged-in user's uid is checked as the praiser. Without a login, getVisitor may create a
     * visitor and add a cookie, so the response must still accept headers. Each essay costs one
     * isPrise query.
     */
    public static void setprise(List<Essay> list, User user, HttpServletRequest request, HttpServletResponse response) {

        if (user != null) {
            for (Essay essay : list) {
                if (isPrise(essay.getUid(), user.getUid())) {
                    essay.setIsprize(true);
                }
            }
        } else {
            Visitor visitor = getVisitor(request, response);
            for (Essay item : list) {
                if (isPrise(item.getUid(), visitor.getUid())) {
                    item.setIsprize(true);
                }
            }
        }
    }

}
