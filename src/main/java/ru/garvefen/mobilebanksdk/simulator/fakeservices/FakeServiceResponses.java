/*
 * Holds fixed JSON bodies as package-private static strings, so any class in this package can read
 * them without creating an instance. Nearly every constant is a literal or a join of literals, but
 * transferResponse and authResponse splice in confirmReqFragment, which embeds otpType, so those
 * two are built during class initialisation in declaration order. Identifiers recur across bodies:
 * the region rids 61 to 64 from settingsResponse reappear in categoriesResponse and
 * providersResponse, and the MP and MM currency codes from settings reappear in accountsResponse.
 * restrictionsResponse pairs every opType with every region that opTypesRegionsResponse lists.
 * Editing one body can therefore leave a related body out of step.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

/**
 * Canned JSON responses returned by the simulator's fake services.
 */
class FakeServiceResponses {
	/**
	 * JSON object naming the otp confirmation type. confirmReqFragment embeds it, and
	 * transferResponse and authResponse both include that fragment, so editing this text changes
	 * the confirmReq value in both bodies. It must stay declared above confirmReqFragment: static
	 * fields initialise in textual order, and the compiler rejects a forward reference by simple
	 * name from a static initialiser.
	 */
	private static String otpType = "{\"type\": \"otp\"}";
	/**
	 * Has the same shape as otpType, with type set to password. It is a complete JSON object, so
	 * it could stand in for otpType inside confirmReqFragment and the fragment would still be
	 * valid JSON.
	 */
	private static String passwordType = "{\"type\": \"password\"}";
	/**
	 * Confirmation type object for scratch codes. Besides type it carries scardNum and scodeId,
	 * both as quoted JSON strings rather than numbers, so any reader that wants them as numbers
	 * has to convert them.
	 */
	private static String scratchCodeType = "{\"type\": \"scratchcode\", \"scardNum\": \"123456\", \"scodeId\": \"3\" }";
	/**
	 * Expands to the member "confirmReq" holding the otp object, followed by a trailing comma.
	 * Because of that comma, the fragment can only go where another member follows it; both users
	 * place it just before "success":true. The field is neither final nor a constant expression,
	 * so every string built from it is computed at class initialisation and is never inlined into
	 * callers at compile time.
	 */
	private static String confirmReqFragment = "\"confirmReq\":" + otpType + ",";
	/**
	 * Member fragment that sets otpreq to 1. Like confirmReqFragment, it ends with a comma, so it
	 * has to be followed by another member inside an object and cannot close one.
	 */
	private static String otpRequestOn = "\"otpreq\":1,";
	/**
	 * Counterpart of otpRequestOn with otpreq set to 0. The two fragments differ only in that
	 * digit, so either one fits in the same position in a body.
	 */
	private static String otpRequestOff = "\"otpreq\":0,";
	private static String emptyFragment = "";

	/**
	 * Settings body in four parts. supportedCurrencies gives each currency a symCode, numCode and
	 * decimal: the three fiat entries use decimal 2 and positive numCodes, while MP and MM use
	 * negative numCodes and decimal 0. supportedFunctions sets each of its 14 flags to 1.
	 * supportedRegions defines rids 61 to 64, and only 61 and 64 carry a description.
	 * modulesSettings is keyed by numeric strings, and systemSettings uses a dotted key with a
	 * boolean value. Every piece is a literal, so the whole value is a compile-time constant.
	 */
	static final String settingsResponse = "{ \"result\": 0, \"supportedCurrencies\": "
		+ "[{ \"symCode\": \"EUR\", \"numCode\": 978, \"description\": \"euro\", \"decimal\": 2 }, { \"symCode\": \"CHF\", \"numCode\": 756, \"description\": \"swiss franc\", \"decimal\": 2 }, { \"symCode\": \"USD\", \"numCode\": 840, \"description\": \"dollar\", \"decimal\": 2 }, { \"symCode\": \"MP\", \"numCode\": -1, \"description\": \"MedPoints\", \"decimal\": 0 }, { \"symCode\": \"MM\", \"numCode\": -2, \"description\": \"MedMiles\", \"decimal\": 0 } ], "
		+ "\"supportedFunctions\": { \"creditRepaymentFromCardToNotSpecifiedTarget\": 1, \"creditRepaymentFromCardToCard\": 1, \"paymentFromCard\": 1, \"creditRepaymentFromAccountToNotSpecifiedTarget\": 1, \"paymentFromAccount\": 1, \"creditRepaymentFromAccountToAccount\": 1, \"transferFromCardToNotSpecifiedTarget\": 1, \"transferFromAccountToAccount\": 1, \"transferFromCardToAccount\": 1, \"transferFromCardToCard\": 1, \"transferFromAccountToCard\": 1, \"transferFromAccountToNotSpecifiedTarget\": 1, \"creditRepaymentFromCardToAccount\": 1, \"creditRepaymentFromAccountToCard\": 1 }, "
		+ "\"supportedRegions\": [{ \"rid\": \"61\", \"name\": \"Moscow\", \"description\": \"Moscow & Moscow area\" }, { \"rid\": \"62\", \"name\": \"St.Petersburg\" }, { \"rid\": \"63\", \"name\": \"Siberia\" }, { \"rid\": \"64\", \"name\": \"North Caucasus\", \"description\": \"All North Caucasus territories\" } ], "
		+ "\"modulesSettings\": { \"500\": { \"transactionLimit\": 30 }, \"511\": { \"transactionLimit\": 30 } }, "
		+ "\"systemSettings\": { \"service.card.pin.can.be.generated\": true  } }";

	/**
	 * Nineteen points, each with address, description, name, string uid, coordinates, integer
	 * distance, status and type. Entries named ATM use type 1 (thirteen of them) and entries named
	 * Branch use type 2 (six). Distances never decrease down the list, from 1535 to 6296, and two
	 * neighbouring entries tie at 2408. Status takes the values 0, 1 and 2. Every uid is distinct,
	 * but the text Address1 to Address4 is reused between ATM and Branch entries, so address alone
	 * does not identify a point. The groups and description members are JSON null.
	 */
	static final String pointsResponse = "{ \"description\": null, \"result\": 0, \"groups\": null, "
		+ "\"points\": [{ \"address\": \"Address1\", \"description\": \"Full description1\", \"name\": \"ATM 1\", \"uid\": \"64\", \"latitude\": 55.743411, \"longitude\": 37.635566, \"distance\": 1535, \"status\": 1, \"type\": 1 }, { \"address\": \"Address2\", \"description\": \"Full description2\", \"name\": \"ATM 2\", \"uid\": \"21\", \"latitude\": 55.746765, \"longitude\": 37.626585, \"distance\": 1921, \"status\": 1, \"type\": 1 }, { \"address\": \"Address3\", \"description\": \"Full description3\", \"name\": \"ATM 3\", \"uid\": \"27\", \"latitude\": 55.768739, \"longitude\": 37.645571, \"distance\": 2198, \"status\": 1, \"type\": 1 }, { \"address\": \"Address4\", \"description\": \"Full description4\", \"name\": \"ATM 4\", \"uid\": \"69\", \"latitude\": 55.768693, \"longitude\": 37.641983, \"distance\": 2270, \"status\": 1, \"type\": 1 }, { \"address\": \"Address5\", \"description\": \"Full description5\", \"name\": \"ATM 5\", \"uid\": \"1\", \"latitude\": 55.75989, \"longitude\": 37.62379, \"distance\": 2312, \"status\": 1, \"type\": 1 }, { \"address\": \"Address6\", \"description\": \"Full description6\", \"name\": \"ATM 6\", \"uid\": \"11\", \"latitude\": 55.738903, \"longitude\": 37.625049, \"distance\": 2408, \"status\": 1, \"type\": 1 }, { \"address\": \"Address7\", \"description\": \"Full description7\", \"name\": \"ATM 7\", \"uid\": \"25\", \"latitude\": 55.731262, \"longitude\": 37.666036, \"distance\": 2408, \"status\": 1, \"type\": 1 }, { \"address\": \"Address8\", \"description\": \"Full description8\", \"name\": \"ATM 8\", \"uid\": \"4\", \"latitude\": 55.739793, \"longitude\": 37.623348, \"distance\": 2444, \"status\": 1, \"type\": 1 }, { \"address\": \"Address9\", \"description\": \"Full description9\", \"name\": \"ATM 9\", \"uid\": \"3\", \"latitude\": 55.75789, \"longitude\": 37.61779, \"distance\": 2584, \"status\": 2, \"type\": 1 }, { \"address\": \"Address10\", \"description\": \"Full description10\", \"name\": \"ATM 10\", \"uid\": \"2\", \"latitude\": 55.75299, \"longitude\": 37.61469, \"distance\": 2662, \"status\": 1, \"type\": 1 }, { \"address\": \"Address11\", \"description\": \"Full description11\", \"name\": \"ATM 11\", \"uid\": \"9\", \"latitude\": 55.755393, \"longitude\": 37.611508, \"distance\": 2911, \"status\": 1, \"type\": 1 }, { \"address\": \"Address12\", \"description\": \"Full description12\", \"name\": \"ATM 12\", \"uid\": \"5\", \"latitude\": 55.731073, \"longitude\": 37.613985, \"distance\": 3552, \"status\": 2, \"type\": 1 }, { \"address\": \"Address13\", \"description\": \"Full description13\", \"name\": \"ATM 13\", \"uid\": \"10\", \"latitude\": 55.7226, \"longitude\": 37.674505, \"distance\": 3556, \"status\": 0, \"type\": 1 }, { \"address\": \"Address14\", \"description\": \"Full description14\", \"name\": \"Branch 14\", \"uid\": \"31\", \"latitude\": 55.753083, \"longitude\": 37.587614, \"distance\": 4448, \"status\": 1, \"type\": 2 }, { \"address\": \"Address15\", \"description\": \"Full description15\", \"name\": \"Branch 15\", \"uid\": \"7\", \"latitude\": 55.75932, \"longitude\": 37.587501, \"distance\": 4559, \"status\": 2, \"type\": 2 }, { \"address\": \"Address1\", \"description\": \"Full description1\", \"name\": \"Branch 1\", \"uid\": \"15\", \"latitude\": 55.753253, \"longitude\": 37.584127, \"distance\": 4679, \"status\": 0, \"type\": 2 }, { \"address\": \"Address2\", \"description\": \"Full description2\", \"name\": \"Branch 2\", \"uid\": \"14\", \"latitude\": 55.791151, \"longitude\": 37.670692, \"distance\": 4861, \"status\": 1, \"type\": 2 }, { \"address\": \"Address3\", \"description\": \"Full description3\", \"name\": \"Branch 3\", \"uid\": \"8\", \"latitude\": 55.780081, \"longitude\": 37.601479, \"distance\": 4927, \"status\": 1, \"type\": 2 }, { \"address\": \"Address4\", \"description\": \"Full description4\", \"name\": \"Branch 4\", \"uid\": \"35\", \"latitude\": 55.803479, \"longitude\": 37.637704, \"distance\": 6296, \"status\": 1, \"type\": 2 }], \"success\": true }";
	/**
	 * Four news items, each with caption, description, null image and imageBinary, a
	 * fourteen-digit timestamp and a url. The timestamps fall from the first item to the last. The
	 * third caption contains typographic quote characters, so the source must be compiled with an
	 * encoding that keeps them intact. Its url carries the same characters percent-encoded
	 * instead.
	 */
	static final String newsResponse = "{ \"description\": null," + "\"result\": 0," + "\"news\": ["
			+ "{"
				+ "\"caption\": \"Harbor Trust Financial chooses Orbis to boost its card business\","
				+ "\"description\": \"Dubai, UAE, 30 may 2016. Northwind Pay Group, a world leading provider of payment solutions, announces that Harbor Trust Financial (HTF) has selected Orbis suite to enhance its payment business. Orbis is to replace the existing legacy ACI Open2 platform to enable the bank to meet its objective of having a modern and flexible platform to continue to adapt to the changing retail banking market.\","
				+ "\"image\": null," + "\"imageBinary\": null,"
				+ "\"timestamp\": \"20160530121200\","
				+ "\"url\": \"http://northwind.example/news/press-releases/harbor-trust-financial-chooses-orbis-boost-its-card-business\"" + "},"
			+ "{"
				+ "\"caption\": \"Northwind Pay Group delivers payments interoperability for the first time in Ethiopia\","
				+ "\"description\": \"Pretoria, South Africa, 12 May 2016. Northwind Pay Group, a world leading provider of payment solutions, announces the launch of the national payment system of Ethiopia, Unity Clearing S.C. based on Orbis. As of today for the first time, all 17 of the countries retail banks are connected together via the unified payment system.\","
				+ "\"image\": null," + "\"imageBinary\": null,"
				+ "\"timestamp\": \"20160512121200\","
				+ "\"url\": \"http://northwind.example/news/press-releases/northwind-pay-group-delivers-payments-interoperability-first-time-ethiopia\"" + "},"
			+ "{"
				+ "\"caption\": \"The Banker Africa Award recognises Northwind Pay Group as “Best Payments Solution Provider”\","
				+ "\"description\": \"Pretoria, South Africa, 11 April 2016. Northwind Pay Group, a world leading provider of payment solutions, is pleased to announce it has been recognised as the Best Payments Solution Provider in South Africa, by The Banker Africa Award. All the winners in 29 categories reflect the diversity and evolution of the Southern African region, with fast-growing country-specific institutions recognised alongside first-tier regional banks.\","
				+ "\"image\": null," + "\"imageBinary\": null,"
				+ "\"timestamp\": \"20160412121200\","
				+ "\"url\": \"http://northwind.example/news/press-releases/banker-africa-award-recognises-northwind-pay-group-%E2%80%9Cbest-payments-solution\"" + "},"
			+ "{"
				+ "\"caption\": \"Orbis empowers entire Afghanistan national payment system\","
				+ "\"description\": \"Dubai, UAE, 30 March 2016. Northwind Pay Group, a world leading provider of payment solutions, announces the launch of yet another national payment system based on Orbis. Kestrel Clearing Network (KCN) is a consortium of financial institutions funded by Meridian Reserve (standing as the Central Bank) through the World Bank, and is aimed to help in developing the retail banking market in Afghanistan by providing innovative electronic and mobile payment services.\","
				+ "\"image\": null," + "\"imageBinary\": null,"
				+ "\"timestamp\": \"20160330121200\","
				+ "\"url\": \"http://northwind.example/news/press-releases/orbis-empowers-entire-afghanistan-national-payment-system\"" + "}"
		+ "],"
		+ "\"success\": true}";
	/**
	 * Seven messages that share the same sender, text and timestamp. Only the title differs,
	 * ending in the numbers 1 to 7, so title is the only member that tells one entry from another.
	 * The last entry is indented differently but joins the same way, closing the array and then
	 * adding success.
	 */
	static final String messagesResponse = "{ \"description\": null,"
		+ "\"result\": 0,"
		+ "\"messages\": ["
			+ "{"
				+ "\"sender\": \"Default administrator\","
				+ "\"text\": \"Northwind Pay Group, the leading provider of Open System payment solutions, announces the launch of Orbis Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. Orbis HCE solution is compliant to all functional and security standards set by international payment systems.\","
				+ "\"timestamp\": \"20150928161506\","
				+ "\"title\": \"Mobile Bank System 1\"" + "},"
			+ "{"
				+ "\"sender\": \"Default administrator\","
				+ "\"text\": \"Northwind Pay Group, the leading provider of Open System payment solutions, announces the launch of Orbis Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. Orbis HCE solution is compliant to all functional and security standards set by international payment systems.\","
				+ "\"timestamp\": \"20150928161506\","
				+ "\"title\": \"Mobile Bank System 2\"" + "},"
			+ "{"
				+ "\"sender\": \"Default administrator\","
				+ "\"text\": \"Northwind Pay Group, the leading provider of Open System payment solutions, announces the launch of Orbis Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. Orbis HCE solution is compliant to all functional and security standards set by international payment systems.\","
				+ "\"timestamp\": \"20150928161506\","
				+ "\"title\": \"Mobile Bank System 3\"" + "},"
			+ "{"
				+ "\"sender\": \"Default administrator\","
				+ "\"text\": \"Northwind Pay Group, the leading provider of Open System payment solutions, announces the launch of Orbis Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. Orbis HCE solution is compliant to all functional and security standards set by international payment systems.\","
				+ "\"timestamp\": \"20150928161506\","
				+ "\"title\": \"Mobile Bank System 4\"" + "},"
			+ "{"
				+ "\"sender\": \"Default administrator\","
				+ "\"text\": \"Northwind Pay Group, the leading provider of Open System payment solutions, announces the launch of Orbis Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. Orbis HCE solution is compliant to all functional and security standards set by international payment systems.\","
				+ "\"timestamp\": \"20150928161506\","
				+ "\"title\": \"Mobile Bank System 5\"" + "},"
			+ "{"
				+ "\"sender\": \"Default administrator\","
				+ "\"text\": \"Northwind Pay Group, the leading provider of Open System payment solutions, announces the launch of Orbis Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. Orbis HCE solution is compliant to all functional and security standards set by international payment systems.\","
				+ "\"timestamp\": \"20150928161506\","
				+ "\"title\": \"Mobile Bank System 6\"" + "},"
			+ "{"
			+ "\"sender\": \"Default administrator\","
			+ "\"text\": \"Northwind Pay Group, the leading provider of Open System payment solutions, announces the launch of Orbis Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. Orbis HCE solution is compliant to all functional and security standards set by international payment systems.\","
			+ "\"timestamp\": \"20150928161506\","
			+ "\"title\": \"Mobile Bank System 7\"" + "}" + "],"
		+ "\"success\": true}";
	/**
	 * Four operations on one page, with page set to -1. Operation 1 is a repayment of 7000 from
	 * sourceId 68 to targetId 69, and operation 2 is a transfer of 10000 back from 69 to 68. Both
	 * carry targetId and targetType, and their params are null and an empty array respectively, so
	 * a parser meets both shapes. Operations 3 and 4 are payments that carry categoryName, pid,
	 * providerName and a params list in place of a target. Each operation has two
	 * operationStatuses; in operation 3 the second status is CANCELLED, and in operation 4 the
	 * first status is REJECTED.
	 */
	static final String operationsResponse = "{\"description\":null,\"result\":0,\"page\":-1,\"success\":true,"
		+ "\"operations\":["
			+ "{\"amount\":7000,\"currency\":\"USD\",\"name\":null,\"sourceId\":\"68\",\"timestamp\":\"20151001151107\",\"type\":\"repayment\",\"uid\":\"1\",\"sourceType\":1,\"fullName\":null,\"memo\":null,\"params\":null,\"targetId\":\"69\",\"flags\":1,\"targetType\":1,\"operationStatuses\":[{\"id\":\"1\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"},{\"id\":\"2\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"}]},"
			+ "{\"amount\":10000,\"currency\":\"USD\",\"name\":null,\"sourceId\":\"69\",\"timestamp\":\"20151001150608\",\"type\":\"transfer\",\"uid\":\"2\",\"sourceType\":1,\"fullName\":null,\"memo\":null,\"params\":[],\"targetId\":\"68\",\"flags\":1,\"targetType\":1,\"operationStatuses\":[{\"id\":\"1\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"},{\"id\":\"2\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"}]},"
			+ "{\"amount\":55,\"currency\":\"USD\",\"name\":null,\"sourceId\":\"68\",\"timestamp\":\"20150928142850\",\"type\":\"payment\",\"uid\":\"3\",\"sourceType\":2,\"categoryName\":\"Mobile phone\",\"description\":null,\"image\":\"2\",\"imageBinary\":null,\"params\":[{\"additionalParameters\":null,\"description\":\"Yo, I'll tell you what I want, what I really really want, So tell me what you want, what you really really want\",\"id\":\"1\",\"name\":\"Phone number\",\"type\":\"PHONE\",\"value\":\"+79161112233\",\"max\":0,\"min\":0},{\"additionalParameters\":null,\"description\":null,\"id\":\"2\",\"name\":\"Full name\",\"type\":\"STRING\",\"value\":\"Napulione Buonaparte\",\"max\":0,\"min\":0}],\"pid\":\"138\",\"providerName\":\"Verizon\",\"status\":0,\"operationStatuses\":[{\"id\":\"1\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"},{\"id\":\"2\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"CANCELLED\"}]},"
			+ "{\"amount\":444,\"currency\":\"RUR\",\"name\":null,\"sourceId\":\"69\",\"timestamp\":\"20150928142109\",\"type\":\"payment\",\"uid\":\"4\",\"sourceType\":1,\"categoryName\":\"Mobile phone\",\"description\":null,\"image\":null,\"imageBinary\":null,\"params\":[{\"additionalParameters\":null,\"description\":null,\"id\":\"1\",\"name\":\"Phone number\",\"type\":\"PHONE\",\"value\":\"+79150000000\",\"max\":0,\"min\":0}],\"pid\":\"140\",\"providerName\":\"Skylink\",\"status\":0,\"operationStatuses\":[{\"id\":\"1\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"REJECTED\"},{\"id\":\"2\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"}]}"
		+ "]"
		+ "}";
	/**
	 * Six payment categories. Each has a string cid, image members, a name, rids and a count. The
	 * rids arrays use the region ids 61 to 64 defined in settingsResponse; Communal payments lists
	 * all four, and Internet has rids set to null rather than an empty array. cid 82 is the
	 * category that all four static providers in providersResponse point to.
	 */
	static final String categoriesResponse = "{ \"description\": null," + "\"result\": 0," + "\"categories\": [" + "{" +
		"\"additionalParameters\": null," + "\"cid\": \"66\"," + "\"image\": null," + "\"imageBinary\": null," +
		"\"name\": \"Mobile phone\"," + "\"rids\": [\"62\"]," + "\"count\": 3" + "},"
		+ "{" +
		"\"additionalParameters\": null," + "\"cid\": \"141\"," + "\"image\": \"21\"," + "\"imageBinary\": null," +
		"\"name\": \"Internet\"," + "\"rids\": null," + "\"count\": 0" + "},"
		+ "{" +
		"\"additionalParameters\": null," + "\"cid\": \"161\"," + "\"image\": null," + "\"imageBinary\": null," +
		"\"name\": \"Communal payments\"," + "\"rids\": [\"61\",\"62\",\"63\",\"64\"]," + "\"count\": 1" + "},"
		+ "{" +
		"\"additionalParameters\": null," + "\"cid\": \"82\"," + "\"image\": null," + "\"imageBinary\": null," +
		"\"name\": \"Phone\"," + "\"rids\": [\"63\"]," + "\"count\": 3" + "},"
		+ "{" +
		"\"additionalParameters\": null," + "\"cid\": \"102\"," + "\"image\": null," + "\"imageBinary\": null," +
		"\"name\": \"Security\"," + "\"rids\": [\"61\"]," + "\"count\": 2" + "},"
		+ "{" +
		"\"additionalParameters\": null," + "\"cid\": \"103\"," + "\"image\": null," + "\"imageBinary\": null," +
		"\"name\": \"TV\"," + "\"rids\": [\"64\"]," + "\"count\": 2" + "}"
		+ "],"
		+ "\"success\": true"
		+ "}";

	/**
	 * Six providers. The first four use scenario static, cid 82 and a params array, and together
	 * they cover the parameter kinds PHONE with a display mask, empty params, SELECT with a
	 * selectionList, DATE, MONTHYEAR with and without a preset value, and STRING with a regexp
	 * with and without a sample. The last two use scenario custom with a customScenario name and
	 * have no cid or params. The first and fourth providers share pid 140 and rids 62. Providers
	 * three, five and six have rids set to null.
	 */
	static final String providersResponse = "{ \"description\": null, \"result\": 0, "
		+ "\"providers\": "
		+ "[{ \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"Provider with phone mask\", \"params\": [{ \"additionalParameters\": null, \"description\": null, \"id\": \"1\", \"name\": \"Phone number\", \"type\": \"PHONE\", \"value\": null, \"max\": 0, \"min\": 0, \"pattern\": \"+7 (xxx) xxx-xx-xx\" } ], \"scenario\": \"static\", \"pid\": \"140\", \"rids\": [\"62\"] }, "
		+ "{ \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"Provider2\", \"params\": [], \"scenario\": \"static\", \"pid\": \"141\", \"rids\": [\"63\"] }, "
		+ "{ \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"Provider3\", \"params\": [{ \"additionalParameters\": null, \"description\": null, \"id\": \"SELECT_id1\", \"name\": \"Select any\", \"type\": \"SELECT\", \"value\": null, \"max\": 0, \"min\": 0, \"selectionList\": [{ \"label\": \"Item 1\", \"value\": \"value 1\" }, { \"label\": \"Item 2\", \"value\": \"value 2\" }, { \"label\": \"Item 3\", \"value\": \"value 3\" }, { \"label\": \"Item 4\", \"value\": \"value 4\" }, { \"label\": \"Item 5\", \"value\": \"value 5\" } ] }, { \"additionalParameters\": null, \"description\": null, \"id\": \"DATE_id1\", \"name\": \"Select date\", \"type\": \"DATE\", \"value\": null, \"max\": 0, \"min\": 0, \"pattern\": \"mm.yyyy\" }, { \"additionalParameters\": null, \"description\": null, \"id\": \"MONTHYEAR_id1\", \"name\": \"Select MONTHYEAR\", \"type\": \"MONTHYEAR\", \"value\": null, \"max\": 0, \"min\": 0, \"pattern\": \"MM.yyyy\" }, { \"additionalParameters\": null, \"description\": null, \"id\": \"MONTHYEAR_id2\", \"name\": \"Select MONTHYEAR with value\", \"type\": \"MONTHYEAR\", \"value\": \"10.2010\", \"max\": 0, \"min\": 0, \"pattern\": \"MM.yyyy\" } ], \"scenario\": \"static\", \"pid\": \"142\", \"rids\": null }, "
		+ "{ \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"Provider with phone regexp\", \"params\": [{ \"additionalParameters\": null, \"description\": null, \"id\": \"1\", \"name\": \"Only latters with sample\", \"type\": \"STRING\", \"value\": null, \"max\": 0, \"min\": 0, \"regexp\": \"[a-zA-Z]+\", \"sample\": \"abc\" }, { \"additionalParameters\": null, \"description\": null, \"id\": \"2\", \"name\": \"Only latters with sample\", \"type\": \"STRING\", \"value\": null, \"max\": 0, \"min\": 0, \"regexp\": \"[a-zA-Z]+\" } ], \"scenario\": \"static\", \"pid\": \"140\", \"rids\": [\"62\"] }, "
		+ "{ \"scenario\": \"custom\", \"customScenario\": \"gibdd\", \"pid\": \"145\", \"rids\": null, \"name\": \"GIBDD\" }, "
		+ "{ \"scenario\": \"custom\", \"customScenario\": \"tax\", \"pid\": \"165\", \"rids\": null, \"name\": \"Taxes\" } ], \"success\": true }";
	/**
	 * Twenty-eight restrictions, one for each pairing of the four opTypeUid values with the seven
	 * regionUid values, listed in no fixed order. For example, CASHING appears exactly once with
	 * each of AUSTRALIA, EUROPE, N_AMERICA, RUSSIA, AFRICA, S_AMERICA and ASIA. Every entry has
	 * active set to 1 and null start and end dates. The opTypes and regions arrays here are empty,
	 * which is the reverse of opTypesRegionsResponse.
	 */
	static final String restrictionsResponse = "{\"description\":null,\"result\":0,\"success\":" +
			"true,\"opTypes\":[],\"regions\":[],\"restrictions\":" +
			"[{\"opTypeUid\":\"CASHING\",\"regionUid\":\"AUSTRALIA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"ASIA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"OTHER\",\"regionUid\":\"AFRICA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"RUSSIA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"OTHER\",\"regionUid\":\"S_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"N_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"OTHER\",\"regionUid\":\"ASIA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"S_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"AFRICA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"OTHER\",\"regionUid\":\"N_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"ASIA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"RUSSIA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"N_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"AFRICA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"OTHER\",\"regionUid\":\"RUSSIA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"S_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"CASHING\",\"regionUid\":\"EUROPE\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"EUROPE\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"CASHING\",\"regionUid\":\"N_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"OTHER\",\"regionUid\":\"EUROPE\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"CASHING\",\"regionUid\":\"RUSSIA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"AUSTRALIA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"EUROPE\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"CASHING\",\"regionUid\":\"AFRICA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"CASHING\",\"regionUid\":\"S_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"OTHER\",\"regionUid\":\"AUSTRALIA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"CASHING\",\"regionUid\":\"ASIA\",\"active\":1,\"endDate\":null,\"startDate\":null}," +
			"{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"AUSTRALIA\",\"active\":1,\"endDate\":null,\"startDate\":null}" +
			"]}";
    /**
     * Defines the four opType uids and the seven region uids that restrictionsResponse refers to,
     * each with a display name, and leaves restrictions as an empty array. Adding a uid here
     * without adding matching pairs in restrictionsResponse would leave that uid with no
     * restriction entries.
     */
    static final String opTypesRegionsResponse = "{ \"description\": null, \"result\": 0, \"success\": true, \"opTypes\": [{ \"uid\": \"PAYMENT\", \"name\": \"Payment\" }, { \"uid\": \"CASHING\", \"name\": \"Cashing\" }, { \"uid\": \"INTERNET_OPERATION\", \"name\": \"Internet operations\" }, { \"uid\": \"OTHER\", \"name\": \"Other\" }], \"regions\": [{ \"uid\": \"RUSSIA\", \"name\": \"Russia\" }, { \"uid\": \"EUROPE\", \"name\": \"Europe\" }, { \"uid\": \"ASIA\", \"name\": \"Asia\" }, { \"uid\": \"S_AMERICA\", \"name\": \"South America\" }, { \"uid\": \"N_AMERICA\", \"name\": \"North America\" }, { \"uid\": \"AUSTRALIA\", \"name\": \"Australia\" }, { \"uid\": \"AFRICA\", \"name\": \"Africa\" }], \"restrictions\": [] }";
	/**
	 * Six subsidiaries with a code string and an integer order. Order runs from 1 to 6, but the
	 * codes run 0001, 0002, 0003, 0006, 0005, 0004. Sorting by order therefore gives a different
	 * sequence than sorting by code; for example, order 4 belongs to code 0006, not to 0004.
	 */
	static final String subsidiariesResponse = "{ \"description\": null, \"result\": 0, \"subsidiaries\": [{ \"code\": \"0001\", \"name\": \"Branch 0001\", \"order\": 1 }, { \"code\": \"0002\", \"name\": \"Branch 0002\", \"order\": 2 }, { \"code\": \"0003\", \"name\": \"Branch 0003\", \"order\": 3 }, { \"code\": \"0006\", \"name\": \"Branch 0006\", \"order\": 4 }, { \"code\": \"0005\", \"name\": \"Branch 0005\", \"order\": 5 }, { \"code\": \"0004\", \"name\": \"Branch 0004\", \"order\": 6 }], \"success\": true }";
	/**
	 * Four devices, each with an eight-digit confirmDate, a devid in UUID layout and a devname.
	 * The confirmDate values never increase down the list, and the last two entries share the same
	 * confirmDate.
	 */
	static final String devicesResponse = "{\"description\":null,\"result\":0,\"devices\":"
		+ "[{\"confirmDate\":\"20151015\",\"devid\":\"60a3f6b0-c0c5-4740-8e47-9edb15eb6ae4\",\"devname\":\"Sony C6603\"},"
		+ "{\"confirmDate\":\"20151014\",\"devid\":\"e5ef667d-5b64-4f60-ab47-f9dd548070b9\",\"devname\":\"iPhone 6 Minus\"},"
		+ "{\"confirmDate\":\"20151009\",\"devid\":\"17173abc-2583-490f-bb9e-65c889f14bc5\",\"devname\":\"SEMC LT22i\"},"
		+ "{\"confirmDate\":\"20151009\",\"devid\":\"ff6a9db3-95c1-4a76-a46b-d6c01d8b5270\",\"devname\":\"Samsung G900F\"}],"
		+ "\"success\":true}";
	/**
	 * Thirteen accounts with string ids 1 to 13. Each has a balance with two decimals, a number, a
	 * type from 1 to 4, a status and a currency. Accounts 1 to 3 have no active member, and every
	 * later account has active set to 0 or 1. Status is 0 except 22 on account 3 and 11 on account
	 * 4. Type 4 accounts 10 and 11 use the MP and MM codes from settingsResponse. The number of
	 * account 3 is the same string that providerParamsResponse uses in its account and
	 * linked-account STORAGE values.
	 */
	static final String accountsResponse = "{ \"result\": 0, "
		+ "\"accounts\": "
		+ "[{ \"id\": \"1\", \"balance\": 10400158.27, \"number\": \"40817810900001120760\", \"type\": 1, \"status\": 0, \"currency\": \"RUR\", \"name\": null }, "
		+ "{ \"id\": \"2\", \"balance\": 20400158.27, \"number\": \"40817810900001120761\", \"type\": 1, \"status\": 0, \"currency\": \"EUR\", \"name\": null }, "
		+ "{ \"id\": \"3\", \"balance\": 30400158.27, \"number\": \"40817810900001120762\", \"type\": 1, \"status\": 22, \"currency\": \"USD\", \"name\": null }, "
		+ "{ \"id\": \"4\", \"balance\": 40400158.27, \"number\": \"40817810900001120763\", \"type\": 2, \"status\": 11, \"currency\": \"RUR\", \"name\": \"Dynamic Deposit\", \"active\": 0 }, "
		+ "{ \"id\": \"5\", \"balance\": 50400158.27, \"number\": \"40817810900001120764\", \"type\": 2, \"status\": 0, \"currency\": \"EUR\", \"name\": \"Super Saver Facility\", \"active\": 1 }, "
		+ "{ \"id\": \"6\", \"balance\": 60400158.27, \"number\": \"40817810900001120765\", \"type\": 2, \"status\": 0, \"currency\": \"USD\", \"name\": \"Progressive Deposit\", \"active\": 1 }, "
		+ "{ \"id\": \"7\", \"balance\": 70400158.27, \"number\": \"40817810900001120766\", \"type\": 3, \"status\": 0, \"currency\": \"RUR\", \"name\": null, \"active\": 0 }, "
		+ "{ \"id\": \"8\", \"balance\": 70400158.27, \"number\": \"40817810900001120767\", \"type\": 3, \"status\": 0, \"currency\": \"EUR\", \"name\": null, \"active\": 1 }, "
		+ "{ \"id\": \"9\", \"balance\": 70400158.27, \"number\": \"40817810900001120768\", \"type\": 3, \"status\": 0, \"currency\": \"USD\", \"name\": null, \"active\": 1 }, "
		+ "{ \"id\": \"10\", \"balance\": 1010101010.27, \"number\": \"40817810900001120710\", \"type\": 4, \"status\": 0, \"currency\": \"MP\", \"name\": null, \"active\": 1 }, "
		+ "{ \"id\": \"11\", \"balance\": 222222222.27, \"number\": \"40817810900001122222\", \"type\": 4, \"status\": 0, \"currency\": \"MM\", \"name\": null, \"active\": 1 }, "
		+ "{ \"id\": \"12\", \"balance\": 200400.27, \"number\": \"40817810900001120712\", \"type\": 1, \"status\": 0, \"currency\": \"EUR\", \"name\": null, \"active\": 1 }, "
		+ "{ \"id\": \"13\", \"balance\": 1200400.27, \"number\": \"40817810900001122213\", \"type\": 1, \"status\": 0, \"currency\": \"USD\", \"name\": null, \"active\": 1 } "
		+ "] }";
	/**
	 * Two vouchers in which id equals code, both of the same type with amount 500.0 in USD. The
	 * first gives creation and expiry timestamps with a +04:00 offset and has a status. The second
	 * uses the Z suffix and has no status member, so a parser sees both offset forms and a missing
	 * status. In each voucher the expiry falls one month after creation. The trailing space after
	 * the closing brace is whitespace that JSON allows.
	 */
	static final String vouchersResponse = "{ \"result\": 0," +
			"\"operations\": [" +
			"{\"id\": \"573678\"," +
			"\"code\": \"573678\"," +
			"\"type\": \"ATM-CASHWITHDRAWAL\"," +
			"\"creationDate\": \"2016-02-17T12:15:30.500+04:00\"," +
			"\"expiryDate\": \"2016-03-17T12:15:30.500+04:00\"," +
			"\"status\": \"Available\"," +
			"\"amount\": 500.0," +
			"\"currency\": \"USD\"}," +
			"{\"id\": \"234324\"," +
			"\"code\": \"234324\"," +
			"\"type\": \"ATM-CASHWITHDRAWAL\"," +
			"\"creationDate\": \"2016-02-17T12:15:30.500Z\"," +
			"\"expiryDate\": \"2016-03-17T12:15:30.500Z\"," +
			"\"amount\": 500.0," +
			"\"currency\": \"USD\"}]} ";
	/**
	 * Three service categories with cid 1 to 3, one rid each (62, 63 and 64) and an image file
	 * name. cid 1 is the category that all four providers in providerParamsResponse name. The
	 * string ends with a space after the closing brace, which JSON parsing accepts.
	 */
	static final String serviceCategoriesResponse = "{ \"result\": 0," +
			"\"categories\": [{\"cid\": \"1\"," +
			"\"rids\": [\"62\"]," +
			"\"name\": \"Card services\"," +
			"\"image\": \"img_cardserv.png\"}," +
			"{\"cid\": \"2\"," +
			"\"rids\": [\"63\"]," +
			"\"name\": \"Account services\"," +
			"\"image\": \"img_landline.png\"}," +
			"{\"cid\": \"3\"," +
			"\"rids\": [\"64\"]," +
			"\"name\": \"Other services\"," +
			"\"image\": \"img_otherserv.png\"}]} ";
	/**
	 * Four providers, pid 2000 to 2003, all under cid 1. Within them, availableCurrencies,
	 * availableCards and availableAccounts are comma-separated strings, not arrays. pid 2000 has
	 * MONEY params with an editable currency, a fixed currency, and a preset value of "100.55 USD"
	 * (amount and code separated by a space), plus a SELECT. pid 2001 has STORAGE values in the
	 * forms card:id, account:number and card:id[:number], and its three STORAGE params share the
	 * id source. pid 2002 filters by account kind and pid 2003 filters by card kind, and pid 2003
	 * ends with a MONEY limit.
	 */
	static final String providerParamsResponse = "{ \"result\": 0," +
			"\"providers\": [" +
			"{\"pid\": \"2000\"," +
			"\"cid\": \"1\"," +
			"\"name\": \"Money\"," +
			"\"image\": \"img_checkbookreq.png\"," +
			"\"params\": [" +
			"{\"id\": \"money1\", " +
			"\"name\": \"Money can select currency\"," +
			"\"description\": \"Select available card or account\"," +
			"\"type\": \"MONEY\"," +
			"\"moneyOpts\": { " +
			"\"currencyEditable\": true," +
			"\"defaultCurrency\": \"USD\", " +
			"\"availableCurrencies\": \"USD,EUR\" }}," +
			"{\"id\": \"money2\", " +
			"\"name\": \"Money can not select currency\"," +
			"\"description\": \"Select available card or account\"," +
			"\"type\": \"MONEY\"," +
			"\"moneyOpts\": { " +
			"\"currencyEditable\": false," +
			"\"defaultCurrency\": \"EUR\", " +
			"\"availableCurrencies\": \"USD,EUR\" }}," +
			"{\"id\": \"money3\", " +
			"\"name\": \"Money with value\"," +
			"\"description\": \"Select available card or account\"," +
			"\"type\": \"MONEY\"," +
			"\"value\": \"100.55 USD\"," +
			"\"moneyOpts\": { " +
			"\"currencyEditable\": true," +
			"\"defaultCurrency\": \"USD\", " +
			"\"availableCurrencies\": \"USD,EUR\" }}," +
			"{\"id\": \"pages\", " +
			"\"name\": \"Number of pages\"," +
			"\"description\": \"Choose checkbook size\"," +
			"\"type\": \"SELECT\"," +
			"\"selectionList\": [" +
			"{ \"value\":\"10\", \"label\": \"10 pages\" }," +
			"{ \"value\":\"50\", \"label\": \"50 pages\"}," +
			"{ \"value\":\"100\", \"label\": \"100 pages\"}]}" +
			"]}," +
			"{\"pid\": \"2001\"," +
			"\"cid\": \"1\"," +
			"\"name\": \"Card and Acccounts with value\"," +
			"\"image\": \"img_checkbookreq.png\"," +
			"\"params\": [" +
			"{\"id\": \"source\", " +
			"\"name\": \"Card with value\"," +
			"\"description\": \"Select available card or account\"," +
			"\"type\": \"STORAGE\"," +
			"\"value\": \"card:68\"," +
			"\"storageOpts\": { " +
			"\"cardsAllowed\": true," +
			"\"availableCards\": \"DEBIT,CREDIT\"," +
			"\"accountsAllowed\": false}}," +
			"{\"id\": \"source\", " +
			"\"name\": \"Account with value\"," +
			"\"description\": \"Select available card or account\"," +
			"\"type\": \"STORAGE\"," +
			"\"value\": \"account:40817810900001120762\"," +
			"\"storageOpts\": { " +
			"\"cardsAllowed\": false," +
			"\"availableAccounts\": \"ALL_FINANCE\"}}," +
			"{\"id\": \"source\", " +
			"\"name\": \"Linked Account with value\"," +
			"\"description\": \"Select available card or account\"," +
			"\"type\": \"STORAGE\"," +
			"\"value\": \"card:68[:40817810900001120762]\"," +
			"\"storageOpts\": { " +
			"\"cardsAllowed\": false," +
			"\"availableAccounts\": \"ALL_FINANCE\"}}," +
			"{\"id\": \"pages\", " +
			"\"name\": \"Number of pages\"," +
			"\"description\": \"Choose checkbook size\"," +
			"\"type\": \"SELECT\"," +
			"\"selectionList\": [" +
			"{ \"value\":\"10\", \"label\": \"10 pages\" }," +
			"{ \"value\":\"50\", \"label\": \"50 pages\"}," +
			"{ \"value\":\"100\", \"label\": \"100 pages\"}]}" +
			"]}," +
			"{\"pid\": \"2002\"," +
			"\"cid\": \"1\"," +
			"\"rids\": [\"400\"]," +
			"\"name\": \"Select Accounts\"," +
			"\"image\": \"img_cardissuereq.png\"," +
			"\"params\": [" +
			"{\"id\": \"source1\", " +
			"\"name\": \"Account Card ALL_FINANCE \"," +
			"\"description\": \"Select available card\"," +
			"\"type\": \"STORAGE\"," +
			"\"storageOpts\": { }}," +
			"{\"id\": \"source2\", " +
			"\"name\": \"Account CHECKING,SAVING,CREDIT\"," +
			"\"description\": \"Select available card\"," +
			"\"type\": \"STORAGE\"," +
			"\"storageOpts\": { " +
			"\"cardsAllowed\": false," +
			"\"availableAccounts\": \"CHECKING,SAVING,CREDIT\"}}," +
			"{\"id\": \"source3\", " +
			"\"name\": \"Account CHECKING\"," +
			"\"description\": \"Select available card\"," +
			"\"type\": \"STORAGE\"," +
			"\"storageOpts\": { " +
			"\"cardsAllowed\": false," +
			"\"availableAccounts\": \"CHECKING\"}}," +
			"{\"id\": \"source4\", " +
			"\"name\": \"Account SAVING\"," +
			"\"description\": \"Select available card\"," +
			"\"type\": \"STORAGE\"," +
			"\"storageOpts\": { " +
			"\"cardsAllowed\": false," +
			"\"availableAccounts\": \"SAVING\"}}," +
			"{\"id\": \"source5\", " +
			"\"name\": \"Account CREDIT\"," +
			"\"description\": \"Select available card\"," +
			"\"type\": \"STORAGE\"," +
			"\"storageOpts\": { " +
			"\"cardsAllowed\": false," +
			"\"availableAccounts\": \"CREDIT\"}}" +
			"]}," +
			"{\"pid\": \"2003\"," +
			"\"cid\": \"1\"," +
			"\"rids\": [\"200\"]," +
			"\"name\": \"Select Cards\"," +
			"\"image\": \"img_creditlimchange.png\"," +
			"\"params\": [" +
			"{\"id\": \"source1\", " +
			"\"name\": \"Card DEBIT,CREDIT\"," +
			"\"description\": \"Select DEBIT,CREDIT card\"," +
			"\"type\": \"STORAGE\"," +
			"\"storageOpts\": { " +
			"\"availableCards\": \"DEBIT,CREDIT\"," +
			"\"accountsAllowed\": false}}," +
			"{\"id\": \"source2\", " +
			"\"name\": \"Card DEBIT\"," +
			"\"description\": \"Select DEBIT card\"," +
			"\"type\": \"STORAGE\"," +
			"\"storageOpts\": { " +
			"\"availableCards\": \"DEBIT\"," +
			"\"accountsAllowed\": false}}," +
			"{\"id\": \"source3\", " +
			"\"name\": \"Card CREDIT\"," +
			"\"description\": \"Select CREDIT card\"," +
			"\"type\": \"STORAGE\"," +
			"\"storageOpts\": { " +
			"\"availableCards\": \"CREDIT\"," +
			"\"accountsAllowed\": false}}," +
			"{\"id\": \"source4\", " +
			"\"name\": \"Card OTHER\"," +
			"\"description\": \"Select OTHER card\"," +
			"\"type\": \"STORAGE\"," +
			"\"storageOpts\": { " +
			"\"availableCards\": \"OTHER\"," +
			"\"accountsAllowed\": false}}," +
			"{\"id\": \"limit\", " +
			"\"name\": \"Limit\"," +
			"\"description\": \"Enter new credit limit \"," +
			"\"type\": \"MONEY\"," +
			"\"moneyOpts\": { " +
			"\"currencyEditable\": true," +
			"\"defaultCurrency\": \"USD\", " +
			"\"availableCurrencies\": \"USD,EUR\" }}" +
			"]}" +
			"]}";

	/**
	 * Link-style body holding only result, description, a caption and a url, with no list data.
	 */
	static final String callUsResponse = "{\"description\":null,\"result\":0,\"caption\":\"Call us\",\"url\":\"http://www.northwind.example/contact/global-hq/\",\"success\":true}";
	/**
	 * Same shape as callUsResponse, with a different caption and url, so one parser can handle
	 * both.
	 */
	static final String aboutResponse = "{\"description\":null,\"result\":0,\"caption\":\"About NPG\",\"url\":\"http://www.northwind.example/about/\",\"success\":true}";

	/**
	 * Data-capture step whose nextStep lists fields of class input and class output. Input fields
	 * take defaultValue or placeholder. The select field's defaultValue dickson matches the value
	 * of its first option, not the label dicky. The storage default uses the card:id form seen in
	 * providerParamsResponse. The two date inputs pair pattern MM.yyyy with default 06.2020 and
	 * pattern dd.MM.yyyy with default 01.06.2020, so each default parses with its own pattern.
	 * Output fields carry value in place of defaultValue, and OBooleanId's value is a JSON
	 * boolean. An empty ignoreMe array follows the fields.
	 */
	static final String dataCaptureResponse ="{ \"result\": 0," +
			"\"nextStep\": {" +
			"\"type\": \"dataCapture\"," +
			"\"stereotype\": \"EmptyByDesign\"," +
			"\"fields\": [" +
			"{\"id\": \"hiddenId\"," +
			"\"class\": \"input\"," +
			"\"type\": \"hidden\"," +
			"\"stereotype\": \"HiddenStereotype\"," +
			"\"value\": \"HiddenValue\"}," +
			"{\"id\": \"phoneId\"," +
			"\"class\": \"input\"," +
			"\"type\": \"string\"," +
			"\"stereotype\": \"phone\"," +
			"\"label\": \"Work telephone\"," +
			"\"description\": \"BLA BLA BLA DESCRIPTION\"," +
			"\"required\": true," +
			"\"placeholder\": \"+791621212121\"," +
			"\"defaultValue\": \"+791621212121\"}," +
			"{\"id\": \"PasswordId\"," +
			"\"class\": \"input\"," +
			"\"type\": \"string\"," +
			"\"stereotype\": \"newPassword\"," +
			"\"label\": \"New password\"," +
			"\"description\": \"BLA BLA BLA DESCRIPTION\"," +
			"\"private\": true," +
			"\"required\": true," +
			"\"placeholder\": \"*****\"," +
			"\"defaultValue\": \"defaultValue\"}," +
			"{\"id\": \"CardNumberId\"," +
			"\"class\": \"input\"," +
			"\"type\": \"string\"," +
			"\"stereotype\": \"cardNumber\"," +
			"\"label\": \"Card numbert\"," +
			"\"description\": \"BLA BLA BLA DESCRIPTION\"," +
			"\"required\": true," +
			"\"placeholder\": \"1111 **** **** **** 11111\"," +
			"\"defaultValue\": \"1234 1234 1234 1234\"}," +
			"{\"id\": \"ExpiryDateId\"," +
			"\"class\": \"input\"," +
			"\"type\": \"date\"," +
			"\"stereotype\": \"cardExpDate\"," +
			"\"label\": \"Expiry Date\"," +
			"\"description\": \"BLA BLA BLA DESCRIPTION\"," +
			"\"required\": true," +
			"\"pattern\": \"MM.yyyy\"," +
			"\"defaultValue\": \"06.2020\"}," +
			"{\"id\": \"DateId\"," +
			"\"class\": \"input\"," +
			"\"type\": \"date\"," +
			"\"label\": \"Just Date\"," +
			"\"description\": \"BLA BLA BLA DESCRIPTION\"," +
			"\"required\": true," +
			"\"pattern\": \"dd.MM.yyyy\"," +
			"\"defaultValue\": \"01.06.2020\"}," +
			"{\"id\": \"selectId\"," +
			"\"class\": \"input\"," +
			"\"type\": \"select\"," +
			"\"label\": \"Select Label\"," +
			"\"description\": \"BLA BLA BLA DESCRIPTION\"," +
			"\"required\": true," +
			"\"defaultValue\": \"dickson\"," +
			"\"placeholder\": \"\"," +
			"\"selectionList\": [" +
			"{\"label\": \"dicky\"," +
			"\"value\": \"dickson\"}," +
			"{\"label\": \"nicky\"," +
			"\"value\": \"nickson\"}]}," +
			"{\"id\": \"storageId\"," +
			"\"class\": \"input\"," +
			"\"type\": \"storage\"," +
			"\"label\": \"Storage Label\"," +
			"\"description\": \"BLA BLA BLA DESCRIPTION\"," +
			"\"required\": true," +
			"\"defaultValue\": \"card:05948d63bba284a1\"," +
			"\"placeholder\": \"\"," +
			"\"storageOpts\": {" +
			"\"cardsAllowed\": true," +
			"\"availableCards\": \"ALL\"," +
			"\"accountsAllowed\": true," +
			"\"availableAccounts\": \"CHECKING\"" +
			"}}," +
			"{\"id\": \"moneyId\"," +
			"\"class\": \"input\"," +
			"\"type\": \"money\"," +
			"\"label\": \"Money Label\"," +
			"\"description\": \"BLA BLA BLA DESCRIPTION\"," +
			"\"required\": true," +
			"\"defaultValue\": \"50\"," +
			"\"placeholder\": \"\"," +
			"\"moneyOpts\": {" +
			"\"currencyEditable\": true," +
			"\"defaultCurrency\": \"EUR\"," +
			"\"availableCurrencies\": \"EUR,RUB,USD\"}}," +
			"{\"id\": \"OphoneId\"," +
			"\"class\": \"output\"," +
			"\"type\": \"string\"," +
			"\"stereotype\": \"phone\"," +
			"\"label\": \"Work telephone\"," +
			"\"value\": \"+791621212121\"," +
			"\"description\": \"BLA BLA BLA DESCRIPTION\"}," +
			"{\"id\": \"OPasswordId\"," +
			"\"class\": \"output\"," +
			"\"type\": \"string\"," +
			"\"stereotype\": \"newPassword\"," +
			"\"label\": \"New password\"," +
			"\"description\": \"BLA BLA BLA DESCRIPTION\"," +
			"\"value\": \"defaultValue\"}," +
			"{\"id\": \"OCardNumberId\"," +
			"\"class\": \"output\"," +
			"\"type\": \"string\"," +
			"\"stereotype\": \"cardNumber\"," +
			"\"label\": \"Card numbert\"," +
			"\"description\": \"BLA BLA BLA DESCRIPTION\"," +
			"\"value\": \"1111 2222 3333 4444\"}," +
			"{\"id\": \"OExpiryDateId\"," +
			"\"class\": \"output\"," +
			"\"type\": \"date\"," +
			"\"stereotype\": \"cardExpDate\"," +
			"\"label\": \"Expiry Date\"," +
			"\"description\": \"BLA BLA BLA DESCRIPTION\"," +
			"\"pattern\": \"MM.yyyy\"," +
			"\"value\": \"06.2020\"}," +
			"{\"id\": \"ODateId\"," +
			"\"class\": \"output\"," +
			"\"type\": \"date\"," +
			"\"stereotype\": \"\"," +
			"\"label\": \"Expiry Date\"," +
			"\"description\": \"BLA BLA BLA DESCRIPTION\"," +
			"\"pattern\": \"dd.MM.yyyy\"," +
			"\"value\": \"22.06.2020\"}," +
			"{\"defaultValue\": \"50\"," +
			"\"id\": \"OmoneyId\"," +
			"\"class\": \"output\"," +
			"\"type\": \"money\"," +
			"\"stereotype\": \"\"," +
			"\"label\": \"Money Label\"," +
			"\"description\": \"BLA BLA BLA DESCRIPTION\"," +
			"\"value\": {" +
			"\"currencyEditable\": true," +
			"\"defaultCurrency\": \"EUR\"," +
			"\"availableCurrencies\": \"EUR,RUB,USD\"}}," +
			"{\"id\": \"OBooleanId\"," +
			"\"class\": \"output\"," +
			"\"type\": \"boolean\"," +
			"\"stereotype\": \"\"," +
			"\"label\": \"Boolean label\"," +
			"\"description\": \"BLA BLA BLA DESCRIPTION\"," +
			"\"value\": true}]," +
			"\"ignoreMe\": []}}";

	/**
	 * Final step whose nextStep has type finish and one field of class output with stereotype
	 * CompletionInfo and a fixed success text. No field here has class input. The spaces before
	 * the closing braces are whitespace that JSON ignores.
	 */
	static final String finishStepResponse =  "{ \"result\": 0," +
			"\"nextStep\":{" +
			"\"type\": \"finish\"," +
			"\"fields\": [" +
			"{\"id\": \"info2\"," +
			"\"class\": \"output\"," +
			"\"type\": \"string\"," +
			"\"stereotype\": \"CompletionInfo\"," +
			"\"label\": \"Payment result\"," +
			"\"value\": \"Your payment successfully completed\"}]" +
			"     }" +
			"}";

	/**
	 * Four cards with sixteen-hex-digit ids and numbers that show six leading and four trailing
	 * digits with the middle masked. All four share one expDate in year-month-day form but differ
	 * in dateDisplayFormat: yyyy.MM.dd, yyyy.MM, yyyy and dd.MM.yyyy. This lets one date be
	 * rendered four ways. The first two cards have status 1 and the last two have status 0. The
	 * body ends with a newline character.
	 */
	static final String cardsResponse = "{\"result\":0," +
			"\"cards\":[{" +
			"\"id\":" +
			"\"25a1c67b1ff70ca5\"," +
			"\"number\":\"111122******4444\"," +
			"\"type\":\"Priority Pass\"," +
			"\"expDate\":\"2017-03-06\"," +
			"\"dateDisplayFormat\":\"yyyy.MM.dd\"," +
			"\"status\":1},{" +
			"\"id\":\"25a1c67b1ff70ca6\"," +
			"\"number\":\"111122******4445\"," +
			"\"type\":\"Priority Pass\"," +
			"\"expDate\":\"2017-03-06\"," +
			"\"dateDisplayFormat\":\"yyyy.MM\"," +
			"\"status\":1},{" +
			"\"id\":\"25a1c67b1ff70ca7\"," +
			"\"number\":\"111122******4446\"," +
			"\"type\":\"IAPA\"," +
			"\"expDate\":\"2017-03-06\"," +
			"\"dateDisplayFormat\":\"yyyy\"," +
			"\"status\":0},{" +
			"\"id\":\"25a1c67b1ff70ca8\"," +
			"\"number\":\"111122******4447\"," +
			"\"type\":\"IAPA\"," +
			"\"expDate\":\"2017-03-06\"," +
			"\"dateDisplayFormat\":\"dd.MM.yyyy\"," +
			"\"status\":0}]}\n";

	/**
	 * Thirteen schedule rows, numbers 65 to 77, as page 1. Within a row, balanceInAmount minus
	 * fullPaymentAmount gives balanceOutAmount, and mainDebtAmount plus percentsAmount gives
	 * fullPaymentAmount. For row 65, 1786870.8 minus 6872.58 is 1779998.22, and 1364.97 plus
	 * 5507.61 is 6872.58. Number plus repaymentPeriod is always 324, for example 65 plus 259. Rows
	 * 66, 71 and 76 pay 10. The 6872.58 rows chain past them, so row 67 opens at 1779998.22 minus
	 * 6872.58, which is 1773125.64. In those rows, mainDebtAmount equals 1364.97 plus 21 for each
	 * step in number, so row 77 gets 1616.97.
	 */
	static final String paymentScheduleResponse = "{ \"result\": 0, " +
			"\"creditpaymentschedule\": " +
			"[ { \"balanceOutAmount\": 1779998.22, " +
			"\"number\": 65, " +
			"\"fullPaymentAmount\": 6872.58, " +
			"\"balanceInAmount\": 1786870.8, " +
			"\"repaymentPeriod\": \"259\", " +
			"\"mainDebtAmount\": 1364.97, " +
			"\"percentsAmount\": 5507.61, " +
			"\"timestamp\": \"2018-06-22T00:00:00.000+03:00\" }, " +
			"{ \"balanceOutAmount\": 2226055.92, " +
			"\"number\": 66, " +
			"\"fullPaymentAmount\": 10, " +
			"\"balanceInAmount\": 2226065.92, " +
			"\"repaymentPeriod\": \"258\", " +
			"\"mainDebtAmount\": 2.02, " +
			"\"percentsAmount\": 7.98, " +
			"\"timestamp\": \"2018-07-22T00:00:00.000+03:00\" }, " +
			"{ \"balanceOutAmount\": 1766253.06, " +
			"\"number\": 67, " +
			"\"fullPaymentAmount\": 6872.58, " +
			"\"balanceInAmount\": 1773125.64, " +
			"\"repaymentPeriod\": \"257\", " +
			"\"mainDebtAmount\": 1406.97, " +
			"\"percentsAmount\": 5465.61, " +
			"\"timestamp\": \"2018-08-22T00:00:00.000+03:00\" }, " +
			"{ \"balanceOutAmount\": 1759380.48, " +
			"\"number\": 68, " +
			"\"fullPaymentAmount\": 6872.58, " +
			"\"balanceInAmount\": 1766253.06, " +
			"\"repaymentPeriod\": \"256\", " +
			"\"mainDebtAmount\": 1427.97, " +
			"\"percentsAmount\": 5444.61, " +
			"\"timestamp\": \"2018-09-22T00:00:00.000+03:00\" }, " +
			"{ \"balanceOutAmount\": 1752507.9, " +
			"\"number\": 69, " +
			"\"fullPaymentAmount\": 6872.58, " +
			"\"balanceInAmount\": 1759380.48, " +
			"\"repaymentPeriod\": \"255\", " +
			"\"mainDebtAmount\": 1448.97, " +
			"\"percentsAmount\": 5423.61, " +
			"\"timestamp\": \"2018-10-22T00:00:00.000+03:00\" }, " +
			"{ \"balanceOutAmount\": 1745635.32, " +
			"\"number\": 70, " +
			"\"fullPaymentAmount\": 6872.58, " +
			"\"balanceInAmount\": 1752507.9, " +
			"\"repaymentPeriod\": \"254\", " +
			"\"mainDebtAmount\": 1469.97, " +
			"\"percentsAmount\": 5402.61, " +
			"\"timestamp\": \"2018-11-22T00:00:00.000+03:00\" }, " +
			"{ \"balanceOutAmount\": 2226005.92, " +
			"\"number\": 71, " +
			"\"fullPaymentAmount\": 10, " +
			"\"balanceInAmount\": 2226015.92, " +
			"\"repaymentPeriod\": \"253\", " +
			"\"mainDebtAmount\": 2.17, " +
			"\"percentsAmount\": 7.83, " +
			"\"timestamp\": \"2018-12-22T00:00:00.000+03:00\" }, " +
			"{ \"balanceOutAmount\": 1731890.16, " +
			"\"number\": 72, " +
			"\"fullPaymentAmount\": 6872.58, " +
			"\"balanceInAmount\": 1738762.74, " +
			"\"repaymentPeriod\": \"252\", " +
			"\"mainDebtAmount\": 1511.97, " +
			"\"percentsAmount\": 5360.61, " +
			"\"timestamp\": \"2019-01-22T00:00:00.000+03:00\" }, " +
			"{ \"balanceOutAmount\": 1725017.58, " +
			"\"number\": 73, " +
			"\"fullPaymentAmount\": 6872.58, " +
			"\"balanceInAmount\": 1731890.16, " +
			"\"repaymentPeriod\": \"251\", " +
			"\"mainDebtAmount\": 1532.97, " +
			"\"percentsAmount\": 5339.61, " +
			"\"timestamp\": \"2019-02-22T00:00:00.000+03:00\" }, " +
			"{ \"balanceOutAmount\": 1718145, " +
			"\"number\": 74, " +
			"\"fullPaymentAmount\": 6872.58, " +
			"\"balanceInAmount\": 1725017.58, " +
			"\"repaymentPeriod\": \"250\", " +
			"\"mainDebtAmount\": 1553.97, " +
			"\"percentsAmount\": 5318.61, " +
			"\"timestamp\": \"2019-03-22T00:00:00.000+03:00\" }, " +
			"{ \"balanceOutAmount\": 1711272.42, " +
			"\"number\": 75, " +
			"\"fullPaymentAmount\": 6872.58, " +
			"\"balanceInAmount\": 1718145, " +
			"\"repaymentPeriod\": \"249\", " +
			"\"mainDebtAmount\": 1574.97, " +
			"\"percentsAmount\": 5297.61, " +
			"\"timestamp\": \"2019-04-22T00:00:00.000+03:00\" }, " +
			"{ \"balanceOutAmount\": 2225955.92, " +
			"\"number\": 76, " +
			"\"fullPaymentAmount\": 10, " +
			"\"balanceInAmount\": 2225965.92, " +
			"\"repaymentPeriod\": \"248\", " +
			"\"mainDebtAmount\": 2.32, " +
			"\"percentsAmount\": 7.68, " +
			"\"timestamp\": \"2019-05-22T00:00:00.000+03:00\" }, " +
			"{ \"balanceOutAmount\": 1697527.26, " +
			"\"number\": 77, " +
			"\"fullPaymentAmount\": 6872.58, " +
			"\"balanceInAmount\": 1704399.84, " +
			"\"repaymentPeriod\": \"247\", " +
			"\"mainDebtAmount\": 1616.97, " +
			"\"percentsAmount\": 5255.61, " +
			"\"timestamp\": \"2019-06-22T00:00:00.000+03:00\" }]," +
			"\"page\": 1}";

	/**
	 * Bare status body whose operationStatus is COMPLETED with id 1 and cancellable false. Unlike
	 * cancelledStatusResponse, it has no result or success members around the status.
	 */
	static final String operationStatusResponse = "{\"operationStatus\":{\"type\":\"COMPLETED\",\"id\":\"1\",\"cancellable\":false,\"timestamp\":\"20161130111054\"}}";
    /**
     * Same operationStatus shape as operationStatusResponse, but type CANCELLED with id 3, and
     * wrapped with result 0 and success true.
     */
    static final String cancelledStatusResponse = "{\"result\": 0,\"operationStatus\":{\"type\":\"CANCELLED\",\"id\":\"3\",\"cancellable\":false,\"timestamp\":\"20161130111054\"},\"success\":true}";
    /**
     * Three inputs. The first is an optional visible string field with stereotype status and a
     * Russian-language label and description. The second is a hidden ext_action fixed to
     * OPTION_STATUS. The third is a hidden mb_model with an opaque value, identical to the one in
     * durationInputsResponse.
     */
    static final String statusInputsResponse = "{  \"inputs\": [{ \"id\": \"ext_status\", \"stereotype\": \"status\", \"description\": \"Пожалуйста, введите статус\", \"class\": \"input\", \"label\": \"Статус\", \"required\": false, \"type\": \"string\", \"private\": false  },  { \"id\": \"ext_action\", \"value\": \"OPTION_STATUS\", \"class\": \"input\", \"type\": \"hidden\"  },  { \"id\": \"mb_model\", \"value\": \"pdV9AqknSP6xSQjEmMLOlP4IiG1OavavpKerNNJad8A=-1498137933313-ext_duration%21&ext_status%21&ext_action=OPTION_STATUS\", \"class\": \"input\", \"type\": \"hidden\"  }] }";
    /**
     * Puts an optional ext_duration string field with stereotype duration and Russian-language
     * text in front of the same three inputs as statusInputsResponse. The ext_status, ext_action
     * and mb_model entries are copied character for character, so a change to them should be made
     * in both bodies.
     */
    static final String durationInputsResponse = "{  \"inputs\": [{ \"id\": \"ext_duration\", \"stereotype\": \"duration\", \"description\": \"Пожалуйста, введите величину продолжительности статуса\", \"class\": \"input\", \"label\": \"Продолжительность статуса\", \"required\": false, \"type\": \"string\", \"private\": false  },  { \"id\": \"ext_status\", \"stereotype\": \"status\", \"description\": \"Пожалуйста, введите статус\", \"class\": \"input\", \"label\": \"Статус\", \"required\": false, \"type\": \"string\", \"private\": false  },  { \"id\": \"ext_action\", \"value\": \"OPTION_STATUS\", \"class\": \"input\", \"type\": \"hidden\"  },  { \"id\": \"mb_model\", \"value\": \"pdV9AqknSP6xSQjEmMLOlP4IiG1OavavpKerNNJad8A=-1498137933313-ext_duration%21&ext_status%21&ext_action=OPTION_STATUS\", \"class\": \"input\", \"type\": \"hidden\"  }] }";
    /**
     * Returns operationId "2" twice: as an output detail field with stereotype operationId and a
     * Russian-language label, and as a top-level member. The two values have to be edited together
     * to stay equal.
     */
    static final String operationIdResponse = "{\"result\":0,\"details\":[{\"id\":\"operationId\",\"stereotype\":\"operationId\",\"value\":\"2\",\"class\":\"output\",\"label\":\"ID Операции\",\"type\":\"string\"}],\"operationId\":\"2\"}";

	/**
	 * Transfer result with currency, a fee of 0.10, a null otpref and transRef 2032. details holds
	 * a field whose value is an amount-and-currency object, and a datetime field with a UTC
	 * timestamp. The confirmReq member comes from confirmReqFragment, so its comma separates it
	 * from the success member that follows, and the whole string is built when the class
	 * initialises.
	 */
	static final String transferResponse = "{\"description\":null,\"result\":0,\"additionalParameters\":null," +
			"\"currency\":\"RUB\",\"fee\":0.10,\"otpref\":null,\"transRef\":\"2032\", " +
            "\"details\":[" +
            "{ \"id\": \"amount\", \"type\": \"file\", \"label\": \"Money parameter\", \"value\": { \"amount\": 123.00, \"currency\": \"RUR\" } }, " +
            "{ \"id\": \"date\", \"type\": \"datetime\", \"label\": \"Date and time\", \"value\": \"2017-01-12T12:34:56.000Z\" }  ], " +
            confirmReqFragment +
			"\"success\":true}";


	/**
	 * Authorisation result with authid, recentOpId, transRef, currency and a fee of 0.10. It
	 * shares confirmReqFragment with transferResponse, so both report the same otp confirmation
	 * type and change together if the fragment changes.
	 */
	static final String authResponse = "{\"description\":null,\"result\":0,\"additionalParameters\":null,\"authid\":\"5593\","
		+ "\"currency\":\"RUB\",\"fee\":0.10,"
		+ "\"recentOpId\":\"1036\",\"transRef\":\"2027\","
		+ confirmReqFragment
		+ "\"success\":true}";

}
