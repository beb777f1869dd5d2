/*
 * Exercises EssayHP's static methods for life-channel comments, praises and guests against the
 * live database, Redis and serialized cache files. essay() builds unsaved Essay rows in one random
 * catalogue per test instance, each created one second after the one before, and save() or
 * EssayHP.add stores them. top() makes a saved top-level comment by "a", and reply() makes an
 * unsaved reply to it by "b". Tests then check Redis counters, soft deletion through deleted(),
 * and the hot-comment file at hot, which clean() removes after every test.
 */
package com.ixlevel.web.front.life.helper;

import static com.ixlevel.xo.life.enums.EComment.*;
import static org.junit.jupiter.api.Assertions.*;

import com.genius.core.cache.utils.RedisUtil;
import com.genius.core.serial.utils.SerialUtil;
import com.genius.model.base.enums.EStatus;
import com.ixlevel.global.conf.SysConf;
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

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.Cookie;

import org.joda.time.DateTime;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

/**
 * 生活话题EssayHP，用真实的MariaDB、Redis与缓存文件
 */
@SpringBootTest
class EssayHPTest {

	/** 昵称池serial/user/visitors.json */
	private static final List<String> NICKS = List.of("清风", "明月", "远山", "小溪");

	@Autowired
	private EssaySO so;
	@Autowired
	private UserSO userSO;
	@Autowired
	private VisitorSO visitorSO;
	/**
	 * JUnit makes a new instance for each test, so every test gets its own catalogue, and queries
	 * by cid see only that test's rows.
	 */
	private final long cid = 1000 + (long) (Math.random() * 1e15);
	/**
	 * The file where getEssayHot serializes this catalogue's hot comments; deleteEssay removes it.
	 */
	private final File hot = new File(SysConf.SerialBasePath + "/life/" + cid + SysConf.SerialEssayPath);
	/**
	 * Seconds added to each new essay's createtime, so ordering by time follows creation order.
	 */
	private int seq;

	@AfterEach
	void clean() {
		// Deletes the file first, then its now-empty parent directory; File.delete on a missing
		// file or a non-empty directory just returns false.
		hot.delete();
		hot.getParentFile().delete();
	}

	/** 后建的更新 */
	private Essay essay(EComment type, String from, String touid, String data) {
		Essay essay = new Essay();
		essay.setCid(cid);
		essay.setFromuseruid(from);
		essay.setTouid(touid);
		essay.setData(data);
		essay.setType(type);
		essay.setChannel(EChannel.life);
		// The third essay made in a test, for example, gets now + 2 seconds.
		essay.setCreatetime(new DateTime().plusSeconds(seq++));
		return essay;
	}

	private Essay save(Essay essay) {
		so.add(essay);
		return essay;
	}

	private Essay top() {
		return save(essay(comment, "a", null, null));
	}

	private Essay reply(Essay parent) {
		// Left unsaved so tests can hand it to EssayHP.add, which keeps the counters. It targets
		// "a" and stores the parent uid as data.
		return essay(comment, "b", "a", parent.getUid());
	}

	private boolean deleted(Essay essay) {
		// Soft delete: the row stays in place with status deleted.
		return so.getOne(Map.of("uid", essay.getUid(), "status", EStatus.deleted)) != null;
	}

	private static String uids(List<Essay> list) {
		// The uids are joined in list order with no separator, so a comparison also checks the
		// order.
		String uids = "";
		for (Essay essay : list) {
			uids += essay.getUid();
		}
		return uids;
	}

	private User user() {
		User user = new User();
		userSO.add(user);
		return user;
	}

	private Visitor visitor(String nickname) {
		Visitor visitor = new Visitor();
		visitor.setNickname(nickname);
		visitor.setAvatar(nickname);
		visitorSO.add(visitor);
		return visitor;
	}

	private static MockHttpServletRequest request(String cookie, String value) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setCookies(new Cookie(cookie, value));
		return request;
	}

	/** 回复加上级的二级评论数，点赞加被赞者的点赞数 */
	@Test
	void add() {
		Essay parent = top(), reply = reply(parent);
		String uid = parent.getUid();
		// add returns true for both the reply and a praise aimed at the parent uid.
		assertTrue(EssayHP.add(reply, null) && EssayHP.add(essay(praise, "b", uid, null), null));
		assertNotNull(so.get(reply.getUid()));
		assertEquals(1, RedisUtil.get(new LifeEssaySecondCommentCountRule(uid)));
		assertEquals(1, RedisUtil.get(new PrizeCountEssayLifeRule(uid)));
	}

	/** 级联删除：一级评论连同回复软删除并删缓存文件；删回复减二级评论数 */
	@Test
	void deleteEssay() {
		// other is a second top-level comment that must survive the cascade.
		Essay parent = top(), other = top(), kept = reply(parent), gone = reply(parent);
		EssayHP.add(kept, null);
		EssayHP.add(gone, null);
		// Writes an empty hot file so the test can check that deleteEssay removes it.
		SerialUtil.serializeToJson(new ArrayList<>(), hot.getPath(), "cache");
		// Deleting one of two replies drops the parent's second-level count from 2 to 1.
		EssayHP.deleteEssay(gone.getUid(), "b");
		assertEquals(1, RedisUtil.get(new LifeEssaySecondCommentCountRule(parent.getUid())));
		assertTrue(deleted(gone) && !deleted(kept));
		EssayHP.deleteEssay(parent.getUid(), "a");
		assertTrue(deleted(parent) && deleted(kept) && !deleted(other));
		assertFalse(hot.exists());
	}

	/** 取消赞：删点赞、减点赞数；再取消为false */
	@Test
	void cancelPrize() {
		String touid = "t" + cid;
		Essay row = essay(praise, "b", touid, null);
		EssayHP.add(row, null);
		assertTrue(EssayHP.cancelPrize("b", touid, "life"));
		assertNull(so.get(row.getUid()));
		// The praise count goes from 1 to 0, and the second cancel finds no praise left.
		assertEquals(0, RedisUtil.get(new PrizeCountEssayLifeRule(touid)));
		assertFalse(EssayHP.cancelPrize("b", touid, "life"));
	}

	/** 点赞标记（用户；游客凭cookie）与读回已赞uid文件 */
	@Test
	void praiseFlags() {
		User user = user();
		Visitor visitor = visitor("v");
		Essay a = top(), b = top();
		// The user praises a, and the visitor praises b.
		save(essay(praise, user.getUid(), a.getUid(), null));
		save(essay(praise, visitor.getUid(), b.getUid(), null));
		assertTrue(EssayHP.isPrise(a.getUid(), user.getUid()) && !EssayHP.isPrise(b.getUid(), user.getUid()));
		// Given a user, the flags follow that user's praises; given no user, they follow the
		// visitors cookie on the request.
		EssayHP.setprise(List.of(a, b), user, null, null);
		assertTrue(a.getIsprize() && !b.getIsprize());
		// Cleared so the next assertion reflects only the visitor's praise.
		a.setIsprize(false);
		EssayHP.setprise(List.of(a, b), null, request("visitors", visitor.getUid()), null);
		assertTrue(!a.getIsprize() && b.getIsprize());
		List<String> uids = new ArrayList<>(List.of(a.getUid()));
		// A user's praised uids are read back from SerialBasePath + "life/" + uid.
		File file = new File(SysConf.SerialBasePath + "life/" + user.getUid());
		SerialUtil.serializeToJson(uids, file.getPath(), "cache");
		assertEquals(uids, EssayHP.deserializeFromJson("life", user.getUid()));
		file.delete();
	}

	/** 作者：用户的评论得fromUser，游客的得fromVisitor，都不是的两者皆空；列表与单条 */
	@Test
	void organized() {
		String user = user().getUid(), visitor = visitor("v").getUid();
		// u1 and v1 are the saved objects, while u2 and v2 are fresh copies reloaded through the
		// service; n's author is neither a user nor a visitor.
		Essay u1 = save(essay(comment, user, null, null)), v1 = save(essay(comment, visitor, null, null));
		Essay u2 = so.get(u1.getUid()), v2 = so.get(v1.getUid()), n = save(essay(comment, "x" + cid, null, null));
		// organized takes a list or a single essay and fills fromUser or fromVisitor from
		// fromuseruid.
		EssayHP.organized(List.of(u1, v1, n));
		EssayHP.organized(u2);
		EssayHP.organized(v2);
		EssayHP.organized(n);
		assertNull(n.getFromVisitor());
		assertEquals(List.of(user, visitor, user, visitor), List.of(u1.getFromUser().getUid(),
				v1.getFromVisitor().getUid(), u2.getFromUser().getUid(), v2.getFromVisitor().getUid()));
	}

	/** 游客：cookie已知（补全昵称）、未知与没有（新建并写cookie）；昵称取自昵称池，池空时无昵称 */
	@Test
	void getVisitor() {
		// The visitor is saved without a nickname; finding it by cookie gives it a nickname from
		// the pool and sets no new cookie.
		String uid = visitor(null).getUid();
		MockHttpServletResponse response = new MockHttpServletResponse();
		assertEquals(uid, EssayHP.getVisitor(request("visitors", uid), response).getUid());
		assertTrue(NICKS.contains(visitorSO.get(uid).getNickname()));
		assertNull(response.getCookie("visitors"));
		// An unknown uid and a missing cookie both create a new visitor and return its uid in a
		// visitors cookie.
		for (MockHttpServletRequest request : List.of(request("visitors", "x" + cid), new MockHttpServletRequest())) {
			response = new MockHttpServletResponse();
			uid = EssayHP.getVisitor(request, response).getUid();
			assertEquals(uid, response.getCookie("visitors").getValue());
			assertTrue(NICKS.contains(visitorSO.get(uid).getNickname()));
		}
		String user = user().getUid();
		// A user cookie makes getNickVisitor create a nickname visitor whose useruid is that
		// user's uid.
		Visitor nick = visitorSO.get(EssayHP.getNickVisitor(request("user", user), null).getUid());
		assertTrue(NICKS.contains(nick.getNickname()) && user.equals(nick.getUseruid()));
		assertTrue(NICKS.contains(EssayHP.getRandomVisitor().getNickname()));
		// With the pool file moved away, the new visitor gets no nickname; finally moves the file
		// back even if the assertion fails.
		File pool = new File(SysConf.SerialBasePath + SysConf.SerialUserVisitorPath), away = new File(pool + ".away");
		assertTrue(pool.renameTo(away));
		try {
			assertNull(visitorSO.get(EssayHP.getNickVisitor(new MockHttpServletRequest(), null).getUid()).getNickname());
		} finally {
			away.renameTo(pool);
		}
	}

	/** 今日积极用户：评论多的在前，最多十个 */
	@Test
	void getUserForToday() {
		String from = visitor("v").getUid();
		// 15 comments from one visitor under 12 distinct names: "top" three times, "next" twice,
		// and ten single n5 to n14. The result is capped at 10, with the counts held in
		// logincount.
		for (int i = 0; i < 15; i++) {
			Essay essay = essay(comment, from, null, null);
			essay.setFromusername(i < 3 ? "top" : i < 5 ? "next" : "n" + i);
			save(essay);
		}
		List<User> users = EssayHP.getUserForToday(cid);
		assertEquals(10, users.size());
		assertEquals("top3next2", users.get(0).getName() + users.get(0).getLogincount()
				+ users.get(1).getName() + users.get(1).getLogincount());
	}

	/** 热评：只取一级评论，新的在前，读回缓存文件；页从1起，末页截短，越界为空 */
	@Test
	void getEssayHot() {
		Essay c1 = top();
		// The reply and the praise on c1 stay out of the hot list, which holds only top-level
		// comments.
		save(reply(c1));
		save(essay(praise, "b", c1.getUid(), null));
		Essay c2 = top(), c3 = top();
		// Newest first, so page 1 of size 2 holds c3 and then c2.
		assertEquals(c3.getUid() + c2.getUid(), uids(EssayHP.getEssayHot(1, 2, cid)));
		assertTrue(hot.exists());
		// This extra comment does not appear, so page 2 holds only c1 and page 3 is empty.
		top();
		assertEquals(c1.getUid(), uids(EssayHP.getEssayHot(2, 2, cid)));
		assertEquals("", uids(EssayHP.getEssayHot(3, 2, cid)));
	}

	/** 裁剪图片：原图与三个尺寸的路径以逗号连接 */
	@Test
	void resizeImage(@TempDir File dir) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 40x32 PNG kept in memory.
		ImageIO.write(new BufferedImage(40, 32, BufferedImage.TYPE_INT_RGB), "png", png);
		String[] paths = EssayHP.resizeImage(new MockMultipartFile("img", png.toByteArray()), "essay",
				new int[][] { { 20, 16 }, { 10, 8 }, { 5, 4 } }, dir.getPath()).split(",");
		assertEquals(4, paths.length);
		for (int i = 0; i < 4; i++) {
			BufferedImage image = ImageIO.read(new File(dir, paths[i]));
			// Each size halves the one before, so path i is 40>>i by 32>>i; i = 2, for example,
			// gives 10x8.
			assertEquals((40 >> i) + "x" + (32 >> i), image.getWidth() + "x" + image.getHeight());
		}
	}
}
