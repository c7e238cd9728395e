-- The bundled camera database. The build turns this file into
-- assets/databases/usacameras-v9-android.db with sqlite3; SQLiteAssetHelper copies it on first use.
PRAGMA user_version = 2;

CREATE TABLE CAMERAFEED (_id INTEGER PRIMARY KEY, parentid INTEGER, name TEXT, url TEXT,
    groupName TEXT, lat REAL, lon REAL, type TEXT, state TEXT);
CREATE TABLE states (_id INTEGER PRIMARY KEY, name TEXT, abbreviation TEXT);
CREATE TABLE RestAreas (_id INTEGER PRIMARY KEY, name TEXT, latitude TEXT, longitude TEXT,
    state TEXT, info TEXT);
CREATE TABLE locations (_id INTEGER PRIMARY KEY, name TEXT, lat TEXT, lon TEXT, area TEXT,
    zoom TEXT);

INSERT INTO CAMERAFEED VALUES
 (101, 101, 'I-40 @ Charlotte Ave', 'http://cameras.example.org/tn/101.jpg', 'I-40', 36.1561, -86.8120, 'image', 'Tennessee'),
 (102, 102, 'I-40 @ Briley Pkwy', 'http://cameras.example.org/tn/102.jpg', 'I-40', 36.1474, -86.6929, 'image', 'Tennessee'),
 (103, 103, 'I-40 @ Papermill Dr', 'http://cameras.example.org/tn/103.jpg', 'I-40', 35.9331, -84.0105, 'image', 'Tennessee'),
 (104, 104, 'I-40 @ Sam Cooper Blvd', 'http://cameras.example.org/tn/104.jpg', 'I-40', 35.1545, -89.9102, 'image', 'Tennessee'),
 (105, 105, 'I-40 @ Hermitage Ave', 'http://cameras.example.org/tn/105.jpg', 'I-40', 36.1544, -86.7632, 'image', 'Tennessee'),
 (201, 201, 'I-24 @ Harding Pl', 'http://cameras.example.org/tn/201.jpg', 'I-24', 36.0868, -86.7044, 'image', 'Tennessee'),
 (202, 202, 'I-24 @ Moore Rd', 'http://cameras.example.org/tn/live/202.m3u8', 'I-24', 35.0150, -85.2500, 'video', 'Tennessee'),
 (203, 203, 'I-24 @ Bell Rd', '', 'I-24', 36.0620, -86.6600, 'image', 'Tennessee'),
 (301, 301, 'I-65 @ Wedgewood Ave', 'http://cameras.example.org/tn/301.jpg', 'I-65', 36.1340, -86.7700, 'image', 'Tennessee'),
 (302, 302, 'I-65 @ Old Hickory Blvd', 'http://cameras.example.org/tn/302.jpg', 'I-65', 36.0400, -86.7800, 'image', 'Tennessee'),
 (401, 401, 'I-75 @ Shallowford Rd', 'http://cameras.example.org/tn/401.jpg', 'I-75', 35.0480, -85.1600, 'image', 'Tennessee'),
 (901, 901, 'I-94 @ Telegraph Rd', 'http://cameras.example.org/mi/901.jpg', 'I-94', 42.2506, -83.2688, 'image', 'Michigan'),
 (902, 902, 'I-96 @ Grand River Ave', 'http://cameras.example.org/mi/902.jpg', 'I-96', 42.4140, -83.3600, 'image', 'Michigan');

INSERT INTO states VALUES
 (1, 'Tennessee', 'TN'),
 (2, 'Michigan', 'MI'),
 (3, 'Colorado', 'CO');

INSERT INTO RestAreas VALUES
 (1, 'I-40 Rest Area Smith County', '36.2100', '-85.9500', 'TN', 'Eastbound and westbound, restrooms'),
 (2, 'I-24 Rest Area Marion County', '35.0200', '-85.6900', 'TN', 'Westbound, restrooms and vending'),
 (3, 'I-65 Welcome Center Giles County', '35.0100', '-87.0300', 'TN', 'Northbound, visitor information'),
 (4, 'I-75 Rest Area Bradley County', '0', '0', 'TN', 'Closed');

INSERT INTO locations VALUES
 (1, 'Nashville', '36.1627', '-86.7816', 'Tennessee', '11'),
 (2, 'Memphis', '35.1495', '-90.0490', 'Tennessee', '11'),
 (3, 'Knoxville', '35.9606', '-83.9207', 'Tennessee', '11'),
 (4, 'Chattanooga', '35.0456', '-85.3097', 'Tennessee', '12'),
 (5, 'Johnson City', '36.3134', '-82.3535', 'Tennessee', '12'),
 (6, 'Detroit', '42.3314', '-83.0458', 'Michigan', '11');
