-- Stand-in data (not part of the product): the back end's rows for hand runs, and the flight
-- schedule that the reservation-system stand-ins answer from. Tests insert their own rows.

-- Daily flights: times are HH:mm on any date; prices in yuan.
CREATE TABLE STUB_FLIGHT (
	FLIGHTNO VARCHAR PRIMARY KEY,
	AIRCODE VARCHAR,
	AIRNAME VARCHAR,
	DEP VARCHAR,
	ARR VARCHAR,
	DEPTIME VARCHAR,
	ARRTIME VARCHAR,
	PLANE VARCHAR,
	YPRICE INT,
	AIRPORTFEE INT,
	FUELFEE INT
);

CREATE TABLE STUB_FLIGHTCABIN (
	FLIGHTNO VARCHAR,
	CABIN VARCHAR,
	PRICE INT,
	DISCOUNT INT,
	SEATS VARCHAR
);

INSERT INTO STUB_FLIGHT VALUES
	('CA1501', 'CA', '中国国际航空', 'PEK', 'SHA', '08:00', '10:10', '738', 1130, 50, 110),
	('MU5102', 'MU', '中国东方航空', 'PEK', 'SHA', '13:30', '15:40', '333', 1130, 50, 110),
	('CA1351', 'CA', '中国国际航空', 'PEK', 'WUH', '09:15', '11:25', '321', 1000, 50, 110),
	('CZ3112', 'CZ', '中国南方航空', 'CAN', 'PEK', '07:45', '10:55', '777', 1700, 50, 110),
	('9C8821', '9C', '春秋航空', 'SHA', 'CAN', '18:20', '20:40', '320', 1280, 50, 110);

INSERT INTO STUB_FLIGHTCABIN VALUES
	('CA1501', 'F', 3390, 300, 'A'),
	('CA1501', 'Y', 1130, 100, 'A'),
	('CA1501', 'V', 680, 60, '5'),
	('MU5102', 'Y', 1130, 100, 'A'),
	('MU5102', 'R', 790, 70, '3'),
	('CA1351', 'Y', 1000, 100, 'A'),
	('CA1351', 'H', 750, 75, '8'),
	('CZ3112', 'Y', 1700, 100, 'A'),
	('CZ3112', 'E', 1020, 60, '2'),
	('9C8821', 'Y', 1280, 100, 'A'),
	('9C8821', 'P', 399, 31, '9');

-- Hand-run rows of the agent flight API (ticketapi/*, chunqiu/ApplyOrder, PayOrder): agent DEMO01
-- bound to 127.0.0.1, user demo / demo123, orders 3001 and 3003 issued (status 3), 3002 awaiting payment.
INSERT INTO T_CUSTOMERAGENT (ID, C_CODE, C_WEBSITE, C_AGENTISENABLE, C_SEARCHNUM, C_AGENTJIBIE) VALUES
	(3001, 'DEMO01', '127.0.0.1', 1, 0, 1),
	(3002, 'DEMO02', '127.0.0.1', 1, 0, 1);

INSERT INTO T_CUSTOMERUSER (ID, C_AGENTID, C_LOGINNAME, C_LOGPASSWORD, C_MOBILE) VALUES
	(3001, 3001, 'demo', '62cc2d8b4bf2d8728120d052163a77df', '13800000001');

INSERT INTO T_CITYAIRPORT (ID, C_AIRPORTCODE, C_AIRPORTNAME, C_CITYNAME, C_PINYIN, C_SHORTPINYIN) VALUES
	(3001, 'PEK', '首都国际机场', '北京', 'beijing', 'bj'),
	(3002, 'SHA', '虹桥国际机场', '上海', 'shanghai', 'sh'),
	(3003, 'WUH', '天河国际机场', '武汉', 'wuhan', 'wh'),
	(3004, 'CAN', '白云国际机场', '广州', 'guangzhou', 'gz'),
	(3005, 'HLD', '东山机场', '海拉尔', 'hailaer', 'hle'),
	(3006, 'CTU', '双流国际机场', '成都', 'chengdu', 'cd'),
	(3007, 'FRA', '法兰克福机场', '法兰克福', 'falankefu', 'flkf');

INSERT INTO T_ORDERINFO (ID, C_BUYAGENTID, C_ORDERNUMBER, C_ORDERSTATUS, C_PAYSTATUS, C_PAYMETHOD, C_CONTACTMOBILE, C_TOTALTICKETPRICE, C_TOTALAIRPORTFEE, C_TOTALFUELFEE) VALUES
	(3001, 3001, 'F1212080001', 3, 1, 1, '13800000001', 680, 50, 110),
	(3002, 3001, 'F1212080002', 1, 0, 1, '13800000001', 750, 50, 110),
	(3003, 3001, 'F1212080003', 3, 1, 1, '13800000001', 790, 50, 110);

INSERT INTO T_PASSENGER (ID, C_ORDERID, C_NAME, C_IDTYPE, C_IDNUMBER, C_PTYPE, C_STATE) VALUES
	(3001, 3001, '张三', 1, '110101198001010011', 1, 3),
	(3002, 3002, '李四', 1, '110101198202020022', 1, 0),
	(3003, 3003, '王五', 1, '110101198303030033', 1, 3);

INSERT INTO T_SEGMENTINFO (ID, C_ORDERID, C_FLIGHTNUMBER, C_AIRCOMAPNYCODE, C_AIRNAME, C_CABINCODE, C_STARTAIRPORT, C_STARTAIRPORTNAME, C_ENDAIRPORT, C_ENDAIRPORTNAME, C_DEPARTTIME, C_TRAVELTYPE) VALUES
	(3001, 3001, 'CA1501', 'CA', '中国国际航空', 'V', 'PEK', '首都国际机场', 'SHA', '虹桥国际机场', '2012-12-08 08:00:00', 1),
	(3002, 3002, 'CA1351', 'CA', '中国国际航空', 'H', 'PEK', '首都国际机场', 'WUH', '天河国际机场', '2012-12-08 09:15:00', 1),
	(3003, 3003, 'MU5102', 'MU', '中国东方航空', 'R', 'PEK', '首都国际机场', 'SHA', '虹桥国际机场', '2012-12-08 13:30:00', 1);

-- Orders awaiting payment for the other pay helpers: train 3001 (Trainpayhelper), hotel 3001 with
-- its price difference (scang) 3001 (AirpayhelperHotel, Alipay_chajia), mobile recharge 3001
-- (MobileRechargeHelper).
INSERT INTO T_TRAIN (ID, C_ORDERNUMBER, C_STARTDATE, C_TRAINCODE, C_STARTCITY, C_ENDCITY, C_COUNT, C_TOTALPRICE, C_PSPRICE, C_SEATTYPEVAL, C_ORDERSTATUS, C_PAYSTATUS) VALUES
	(3001, 'T1212200001', '2026-12-20', 'G101', '北京', '上海', 1, 553, 0, '二等座', 1, 0);

INSERT INTO T_HOTELORDER (ID, C_ORDERID, C_PRICE) VALUES
	(3001, 'H1212200001', '320.5');

INSERT INTO T_SCANG (ID, C_PRICE) VALUES
	(3001, 88.8);

INSERT INTO T_RECHARGE (ID, C_ORDERNUMBER, C_PHONETYPE, C_PHONENUMBER, C_CARDNUM, C_STATE) VALUES
	(3001, 'R1212200001', 'YD', '13800000001', '50', 2);

-- weburl: where CopyOfSearchAir reads {weburl}/Web_inter/AliAir; openchunqiu: ApplyOrder and the
-- 9C searches answer only while it is not "close".
INSERT INTO T_SYSCONFIG (ID, C_NAME, C_VALUE) VALUES
	(3001, 'weburl', 'http://127.0.0.1:8080'),
	(3002, 'openchunqiu', 'open');

-- Flights the supplier clients (Air86, AOIS, OTA) ask for: HLD-PEK, CTU-PEK, PEK-FRA.
INSERT INTO STUB_FLIGHT VALUES
	('CA1106', 'CA', '中国国际航空', 'HLD', 'PEK', '10:40', '12:45', '319', 1160, 50, 110),
	('3U8881', '3U', '四川航空', 'CTU', 'PEK', '07:30', '10:05', '330', 1580, 50, 0),
	('CA965', 'CA', '中国国际航空', 'PEK', 'FRA', '02:05', '06:25', '773', 12700, 90, 1225);

INSERT INTO STUB_FLIGHTCABIN VALUES
	('CA1106', 'Y', 1160, 100, 'A'),
	('CA1106', 'K', 810, 70, '4'),
	('3U8881', 'Y', 1580, 100, 'A'),
	('3U8881', 'M', 1260, 80, '6'),
	('CA965', 'Y', 12700, 100, 'A'),
	('CA965', 'L', 6350, 50, '9');
