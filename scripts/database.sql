-- Source of src/main/assets/db_isaafsami_x16_latest.db (the schema is DashboardActivity's sqlDump):
--   rm -f src/main/assets/db_isaafsami_x16_latest.db
--   sqlite3 src/main/assets/db_isaafsami_x16_latest.db < scripts/database.sql
BEGIN TRANSACTION;
CREATE TABLE "post" (
	`po_id`	INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,
	`po_category_id`	INTEGER NOT NULL,
	`po_child_category_id`	INTEGER NOT NULL,
	`po_tags`	TEXT,
	`po_title`	TEXT,
	`po_content`	TEXT,
	`po_note`	TEXT,
	`po_image`	TEXT,
	`po_audio`	TEXT,
	`po_youtube`	TEXT,
	`po_order`	INTEGER,
	`po_ishtml`	INTEGER NOT NULL DEFAULT 0,
	`po_isread`	INTEGER,
	`po_isfavorite`	INTEGER,
	`po_bookmark`	INTEGER
);
CREATE TABLE "category" (
	`cat_id`	INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,
	`cat_order`	INTEGER,
	`cat_title`	TEXT NOT NULL,
	`cat_language`	TEXT NOT NULL,
	`cat_content`	TEXT NOT NULL,
	`cat_image`	TEXT NOT NULL,
	`cat_thumbnail`	TEXT NOT NULL,
	`cat_parent`	INTEGER NOT NULL DEFAULT 0,
	`cat_ismain`	INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE `android_metadata` (
	`locale`	TEXT NOT NULL DEFAULT 'ar_MA'
);
INSERT INTO android_metadata VALUES ('ar_MA');
INSERT INTO category VALUES (1, 1, 'النزيف والحروق', 'ar', 'إسعاف الجروح النازفة والحروق.', 'wounds.png', 'wounds.png', 0, 1);
INSERT INTO category VALUES (2, 1, 'النزيف', 'ar', 'كيف توقف النزيف.', 'bleeding.png', 'bleeding.png', 1, 0);
INSERT INTO category VALUES (3, 2, 'الحروق', 'ar', 'كيف تسعف الحروق.', 'burns.png', 'burns.png', 1, 0);
INSERT INTO category VALUES (4, 2, 'الإنعاش', 'ar', 'إنعاش فاقد الوعي.', 'cpr.png', 'cpr.png', 0, 0);
INSERT INTO category VALUES (5, 1, 'First aid basics', 'en', 'The first steps.', 'cpr.png', 'cpr.png', 0, 0);
INSERT INTO post VALUES (1, 1, 2, 'نزيف,جرح', 'إيقاف النزيف', '<aa>الخطوة الأولى</aa><br><xx> اضغط على الجرح مباشرة بقطعة قماش نظيفة.<br><bb>تنبيه</bb><br><xx> إذا تشبع الضماد بالدم فضع فوقه ضمادا آخر.', 'اتصل بالإسعاف إذا لم يتوقف النزيف خلال عشر دقائق.', '', '', '', 2, 1, 0, 0, 0);
INSERT INTO post VALUES (2, 1, 2, 'نزيف', 'نزيف الأنف', 'اجلس وأمل رأسك إلى الأمام واضغط على الجزء اللين من الأنف عشر دقائق.', '', '', 'nosebleed.mp3', '', 1, 0, 0, 0, 0);
INSERT INTO post VALUES (3, 1, 3, 'حرق', 'تبريد الحرق', 'برّد الحرق بماء جار فاتر مدة عشرين دقيقة، ولا تضع عليه الثلج.', '', 'burn.png', '', '', 1, 0, 0, 0, 0);
INSERT INTO post VALUES (4, 1, 3, '', '', 'غطّ الحرق بغلاف بلاستيكي نظيف ولا تفقأ الفقاعات.', '', '', '', '', 2, 0, 0, 0, 0);
INSERT INTO post VALUES (5, 4, 4, 'إنعاش', 'الضغطات الصدرية', 'ضع يديك وسط الصدر واضغط بعمق خمسة سنتيمترات، من مئة إلى مئة وعشرين ضغطة في الدقيقة (CPR).', '', '', '', 'Xc9CprDemo1', 1, 0, 0, 0, 0);
INSERT INTO post VALUES (6, 4, 4, 'إنعاش', 'وضعية الإفاقة', 'إذا كان فاقد الوعي يتنفس فضعه على جنبه وأمل رأسه إلى الخلف.', '', '', '', '', 2, 0, 0, 0, 0);
INSERT INTO post VALUES (7, 5, 5, 'help', 'Calling for help', 'Call the emergency number and give your exact location.', '', '', '', '', 1, 0, 0, 0, 0);
COMMIT;
