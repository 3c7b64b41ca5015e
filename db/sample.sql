-- Sample data for trying the dialog and for the tests; loading it again resets the tables.
-- Passwords (Base64 in staff.Password): ADMIN admin123, MANAGER manager123, CLERK clerk123, VIEWER viewer123, BRANCH branch123.
DELETE FROM company;
DELETE FROM staff;
DELETE FROM system;
DELETE FROM booleansettings;
DELETE FROM autonumber;
DELETE FROM typelist;
DELETE FROM accessscreen;
DELETE FROM accessrights;
DELETE FROM account;
DELETE FROM warehousechamber;

INSERT INTO company (Code, Name) VALUES
	('HQ', 'Harbour Trading Head Office'),
	('BR', 'Harbour Trading Branch');

INSERT INTO staff (LoginName, Name, CompanyCode, Type, SecurityLevel, Operator, Enable, Password, `PrimaryLocale-Language`, `PrimaryLocale-Country`) VALUES
	('ADMIN', 'Administrator', 'HQ', 'ADM', '0', 1, 1, 'YWRtaW4xMjM=', 'en', 'US'),
	('MANAGER', 'Mary Manager', 'HQ', 'SALE', '1', 1, 1, 'bWFuYWdlcjEyMw==', 'zh', 'HK'),
	('CLERK', 'Carl Clerk', 'HQ', 'SALE', '5', 1, 1, 'Y2xlcmsxMjM=', 'en', 'US'),
	('VIEWER', 'Vera Viewer', 'HQ', 'SALE', '1', 0, 1, 'dmlld2VyMTIz', 'en', 'US'),
	('BRANCH', 'Bob Branch', 'BR', 'SALE', '2', 1, 1, 'YnJhbmNoMTIz', '', '');

INSERT INTO system (`DefaultLocale-Language`, `DefaultLocale-Country`, PrimaryCompany, MinPasswordLength, LoginAttemps, AllowPrintScreen, AccessByMenuOption, UpdateBy) VALUES
	('en', 'US', 'HQ', 6, 5, 0, 0, 'ADMIN');

INSERT INTO typelist (Category, Type, Description) VALUES
	('SecuLevel', '0', 'Administrator'),
	('SecuLevel', '1', 'Manager'),
	('SecuLevel', '2', 'Supervisor'),
	('SecuLevel', '5', 'Clerk'),
	('StaffType', 'ADM', 'Administration'),
	('StaffType', 'DRV', 'Driver'),
	('StaffType', 'SALE', 'Salesman');

INSERT INTO booleansettings (CompanyCode, Type, Prefix, Activate, CatChecking, DBName, Remark) VALUES
	('HQ', 'Inv_Trf_AutoOrd', 'TR', 1, 'TextPrefix', '', 'Stock transfers'),
	('HQ', 'Inv_Adj_AutoOrd', 'AJ', 1, 'TextPrefix', '', 'Stock adjustments'),
	('HQ', 'Inv_Rev_AutoOrd', 'RV', 1, 'TextPrefix', '', 'Stock revaluations'),
	('HQ', 'Inv_Upk_AutoOrd', 'UP', 1, 'TextPrefix', '', 'Unpacking'),
	('HQ', 'SO_AutoOrd', 'SO', 1, 'TextPrefix', '', 'Sales orders'),
	('HQ', 'SO_Delivery_Driver', 'DRV', 0, 'StaffType', 'Staff', 'Drivers deliver the orders'),
	('HQ', 'SO_Customer_Check', '', 0, '', 'Account', 'Sales orders need a customer'),
	('HQ', 'Inv_Chamber_Control', '', 0, '', 'WarehouseChamber', 'Stock by warehouse chamber'),
	('HQ', 'Allow_Negative_Stock', '', 0, '', '', ''),
	('BR', 'SO_AutoOrd', 'BS', 1, 'TextPrefix', '', '');

INSERT INTO autonumber (CompanyCode, Type, Prefix, CurNumber) VALUES
	('HQ', 'SalesOrder', 'SO', 1001),
	('HQ', 'PurchaseOrder', 'PO', 501),
	('HQ', 'WHJnl', 'WJ', 20);

INSERT INTO accessscreen (Screen, SecurityLevel, Operator) VALUES
	('SystemOptionsSysSet', '2', 1),
	('StaffList', '2', 1),
	('CustomerMaster', '5', 0),
	('WarehousePartition', '0', 1);

INSERT INTO accessrights (LoginName, CompanyCode, Screen, Authorized) VALUES
	('CLERK', 'HQ', 'SystemOptionsSysSet', 1),
	('VIEWER', 'HQ', 'SystemOptionsSysSet', 0),
	('CLERK', 'HQ', 'StaffList', 1),
	('CLERK', 'HQ', 'CustomerMaster', 1),
	('CLERK', 'HQ', 'WarehousePartition', 0);

INSERT INTO account (CompanyCode, Code, Name, IfCustomer) VALUES
	('HQ', 'SUP01', 'Paper Supplies Ltd', 0);
