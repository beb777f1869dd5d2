INSERT IGNORE INTO catalogue (uid, cid, pcid, name) VALUES
	('catalogue00000000000000000000000', 0, 0, '首页'),
	('catalogue00000000000000000000001', 1, 0, '问答'),
	('catalogue00000000000000000000002', 2, 0, '资料'),
	('catalogue00000000000000000000003', 3, 0, '专业'),
	('catalogue00000000000000000000004', 4, 0, '大学'),
	('catalogue00000000000000000000005', 5, 0, '课程'),
	('catalogue00000000000000000000006', 6, 0, '设计'),
	('catalogue00000000000000000000007', 7, 0, '旅游');
INSERT IGNORE INTO photo (uid, cid, url, title) VALUES
	('photo000000000000000000000000001', 1, '/img/life.svg', '问答'),
	('photo000000000000000000000000002', 2, '/img/life.svg', '资料'),
	('photo000000000000000000000000003', 3, '/img/life.svg', '专业'),
	('photo000000000000000000000000004', 4, '/img/life.svg', '大学'),
	('photo000000000000000000000000005', 5, '/img/life.svg', '课程'),
	('photo000000000000000000000000006', 6, '/img/life.svg', '设计');
