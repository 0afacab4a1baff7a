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
