-- Schema of the bundled database data.db, which SQLiteHelper.checkAndInitDB copies before first use.
-- Build (from the repository root): rm -f src/main/assets/data.db && python3 -c "import sqlite3;c=sqlite3.connect('src/main/assets/data.db');c.executescript(open('src/main/assets/data.sql').read());c.close()"
-- Dates are epoch milliseconds (0 = none), flags are 0/1. product_user.field_1 is the snooze date
-- (shopping list item) or the expiry date (pantry item); field_2 is the recipe id, NULL for others.
PRAGMA page_size=1024;
CREATE TABLE category (id TEXT PRIMARY KEY NOT NULL, name TEXT, order_view INTEGER DEFAULT 0,
  ordinal_number_sm INTEGER DEFAULT 0,
  updated INTEGER DEFAULT 0, is_deleted INTEGER DEFAULT 0, is_dirty INTEGER DEFAULT 0);
CREATE TABLE order_category (id TEXT PRIMARY KEY NOT NULL, id_shopping_list TEXT, id_category TEXT,
  order_view INTEGER DEFAULT 0,
  updated INTEGER DEFAULT 0, is_deleted INTEGER DEFAULT 0, is_dirty INTEGER DEFAULT 0);
CREATE TABLE shopping_list (id TEXT PRIMARY KEY NOT NULL, name TEXT, is_active INTEGER DEFAULT 0,
  field_1 INTEGER DEFAULT 0, field_2 TEXT,
  updated INTEGER DEFAULT 0, is_deleted INTEGER DEFAULT 0, is_dirty INTEGER DEFAULT 0);
CREATE TABLE pantry_list (id TEXT PRIMARY KEY NOT NULL, name TEXT, is_active INTEGER DEFAULT 0,
  field_1 INTEGER DEFAULT 0, field_2 TEXT,
  updated INTEGER DEFAULT 0, is_deleted INTEGER DEFAULT 0, is_dirty INTEGER DEFAULT 0);
CREATE TABLE product_user (id TEXT PRIMARY KEY NOT NULL, name TEXT, created INTEGER DEFAULT 0,
  modified INTEGER DEFAULT 0, note TEXT, src_url TEXT, quantity_double REAL DEFAULT 0,
  quanity INTEGER DEFAULT 0, unit TEXT, unit_price REAL DEFAULT 0, is_checked INTEGER DEFAULT 0,
  id_category TEXT, id_shopping_list TEXT DEFAULT '', id_pantry_list TEXT DEFAULT '',
  field_1 INTEGER DEFAULT 0, field_2 TEXT DEFAULT NULL, last_checked INTEGER DEFAULT 0,
  order_in_group INTEGER DEFAULT 0, state TEXT, owner TEXT, id_picture TEXT,
  expired_remind_before INTEGER DEFAULT 0,
  updated INTEGER DEFAULT 0, is_deleted INTEGER DEFAULT 0, is_dirty INTEGER DEFAULT 0);
CREATE TABLE product_history (id TEXT PRIMARY KEY NOT NULL, name TEXT, created INTEGER DEFAULT 0,
  modified INTEGER DEFAULT 0, note TEXT, quantity_double REAL DEFAULT 0, quanity INTEGER DEFAULT 0,
  unit TEXT, unit_price REAL DEFAULT 0, id_category TEXT, id_picture TEXT,
  bought_count INTEGER DEFAULT 0, last_bought INTEGER DEFAULT 0,
  updated INTEGER DEFAULT 0, is_deleted INTEGER DEFAULT 0, is_dirty INTEGER DEFAULT 0);
CREATE TABLE picture (id TEXT PRIMARY KEY NOT NULL, id_product TEXT, id_history TEXT, data BLOB,
  updated INTEGER DEFAULT 0, is_deleted INTEGER DEFAULT 0, is_dirty INTEGER DEFAULT 0);
CREATE TABLE recipe_book (id TEXT PRIMARY KEY NOT NULL, created INTEGER DEFAULT 0, name TEXT,
  image BLOB, note TEXT, src_url TEXT,
  updated INTEGER DEFAULT 0, is_deleted INTEGER DEFAULT 0, is_dirty INTEGER DEFAULT 0);
CREATE TABLE coupon (id TEXT PRIMARY KEY NOT NULL, created INTEGER DEFAULT 0, name TEXT,
  coupon_amount REAL DEFAULT 0, min_purchase REAL DEFAULT 0, max_value REAL DEFAULT 0,
  coupon_unit TEXT, coupon_expired INTEGER DEFAULT 0, valid_from INTEGER DEFAULT 0, note TEXT,
  image BLOB, image_barcode BLOB, barcode TEXT, sort_by_field TEXT, id_category TEXT,
  is_need_paper INTEGER DEFAULT 0, format_barcode TEXT,
  updated INTEGER DEFAULT 0, is_deleted INTEGER DEFAULT 0, is_dirty INTEGER DEFAULT 0);
CREATE TABLE member_card (id TEXT PRIMARY KEY NOT NULL, code TEXT, created INTEGER DEFAULT 0,
  name TEXT, owner_first_name TEXT, owner_last_name TEXT, note TEXT, picture_front BLOB,
  picture_back BLOB, barcode BLOB, format_barcode TEXT,
  updated INTEGER DEFAULT 0, is_deleted INTEGER DEFAULT 0, is_dirty INTEGER DEFAULT 0);
PRAGMA user_version=23;
