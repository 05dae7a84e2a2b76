package com.midalio.android.fate_it;

import com.midalio.android.fate_it.bean.City;
import com.midalio.android.fate_it.bean.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份、城市代码表。省份代码为六位 NN0000，城市代码为 NNMM00（MM 为城市在所属省份内的序号，从 01 起）
 */
public class AreaManager {

	// AREAS 各行省份代码的前两位
	private static final int[] CODES = { 11, 12, 31, 50, 13, 14, 15, 21, 22, 23, 32, 33, 34, 35, 36, 37, 41,
			42, 43, 44, 45, 46, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82 };

	private static final String[] AREAS = {
			"北京|东城|西城|朝阳|海淀|丰台|石景山|通州|顺义|昌平|大兴|房山|门头沟|怀柔|平谷|密云|延庆",
			"天津|和平|河东|河西|南开|河北|红桥|滨海|东丽|西青|津南|北辰|武清|宝坻|宁河|静海|蓟州",
			"上海|黄浦|徐汇|长宁|静安|普陀|虹口|杨浦|闵行|宝山|嘉定|浦东|金山|松江|青浦|奉贤|崇明",
			"重庆|渝中|江北|南岸|沙坪坝|九龙坡|大渡口|渝北|巴南|北碚|万州|涪陵|永川|合川|江津|綦江",
			"河北|石家庄|唐山|秦皇岛|邯郸|邢台|保定|张家口|承德|沧州|廊坊|衡水",
			"山西|太原|大同|阳泉|长治|晋城|朔州|晋中|运城|忻州|临汾|吕梁",
			"内蒙古|呼和浩特|包头|乌海|赤峰|通辽|鄂尔多斯|呼伦贝尔|巴彦淖尔|乌兰察布|兴安盟|锡林郭勒盟|阿拉善盟",
			"辽宁|沈阳|大连|鞍山|抚顺|本溪|丹东|锦州|营口|阜新|辽阳|盘锦|铁岭|朝阳|葫芦岛",
			"吉林|长春|吉林|四平|辽源|通化|白山|松原|白城|延边",
			"黑龙江|哈尔滨|齐齐哈尔|鸡西|鹤岗|双鸭山|大庆|伊春|佳木斯|七台河|牡丹江|黑河|绥化|大兴安岭",
			"江苏|南京|无锡|徐州|常州|苏州|南通|连云港|淮安|盐城|扬州|镇江|泰州|宿迁",
			"浙江|杭州|宁波|温州|嘉兴|湖州|绍兴|金华|衢州|舟山|台州|丽水",
			"安徽|合肥|芜湖|蚌埠|淮南|马鞍山|淮北|铜陵|安庆|黄山|滁州|阜阳|宿州|六安|亳州|池州|宣城",
			"福建|福州|厦门|莆田|三明|泉州|漳州|南平|龙岩|宁德",
			"江西|南昌|景德镇|萍乡|九江|新余|鹰潭|赣州|吉安|宜春|抚州|上饶",
			"山东|济南|青岛|淄博|枣庄|东营|烟台|潍坊|济宁|泰安|威海|日照|临沂|德州|聊城|滨州|菏泽",
			"河南|郑州|开封|洛阳|平顶山|安阳|鹤壁|新乡|焦作|濮阳|许昌|漯河|三门峡|南阳|商丘|信阳|周口|驻马店|济源",
			"湖北|武汉|黄石|十堰|宜昌|襄阳|鄂州|荆门|孝感|荆州|黄冈|咸宁|随州|恩施|仙桃|潜江|天门|神农架",
			"湖南|长沙|株洲|湘潭|衡阳|邵阳|岳阳|常德|张家界|益阳|郴州|永州|怀化|娄底|湘西",
			"广东|广州|韶关|深圳|珠海|汕头|佛山|江门|湛江|茂名|肇庆|惠州|梅州|汕尾|河源|阳江|清远|东莞|中山|潮州|揭阳|云浮",
			"广西|南宁|柳州|桂林|梧州|北海|防城港|钦州|贵港|玉林|百色|贺州|河池|来宾|崇左",
			"海南|海口|三亚|三沙|儋州|五指山|琼海|文昌|万宁|东方",
			"四川|成都|自贡|攀枝花|泸州|德阳|绵阳|广元|遂宁|内江|乐山|南充|眉山|宜宾|广安|达州|雅安|巴中|资阳|阿坝|甘孜|凉山",
			"贵州|贵阳|六盘水|遵义|安顺|毕节|铜仁|黔西南|黔东南|黔南",
			"云南|昆明|曲靖|玉溪|保山|昭通|丽江|普洱|临沧|楚雄|红河|文山|西双版纳|大理|德宏|怒江|迪庆",
			"西藏|拉萨|日喀则|昌都|林芝|山南|那曲|阿里",
			"陕西|西安|铜川|宝鸡|咸阳|渭南|延安|汉中|榆林|安康|商洛",
			"甘肃|兰州|嘉峪关|金昌|白银|天水|武威|张掖|平凉|酒泉|庆阳|定西|陇南|临夏|甘南",
			"青海|西宁|海东|海北|黄南|海南|果洛|玉树|海西",
			"宁夏|银川|石嘴山|吴忠|固原|中卫",
			"新疆|乌鲁木齐|克拉玛依|吐鲁番|哈密|昌吉|博尔塔拉|巴音郭楞|阿克苏|克孜勒苏|喀什|和田|伊犁|塔城|阿勒泰|石河子",
			"台湾|台北|高雄|台中|台南|新北|桃园|基隆|新竹|嘉义",
			"香港|香港岛|九龙|新界",
			"澳门|澳门半岛|氹仔|路环" };

	private static AreaManager instance;

	public static synchronized AreaManager getInstance() {
		if (instance == null) {
			instance = new AreaManager();
		}
		return instance;
	}

	public List<Province> getProvinces() {
		List<Province> list = new ArrayList<Province>();
		for (int i = 0; i < AREAS.length; i++) {
			list.add(new Province(CODES[i] * 10000, AREAS[i].split("\\|")[0]));
		}
		return list;
	}

	// 省份的名称及其城市名称，未知代码返回空数组
	private static String[] names(int provinceId) {
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i] * 10000 == provinceId) {
				return AREAS[i].split("\\|");
			}
		}
		return new String[0];
	}

	public List<City> getCities(int provinceId) {
		List<City> list = new ArrayList<City>();
		String[] names = names(provinceId);
		for (int i = 1; i < names.length; i++) {
			list.add(new City(provinceId + i * 100, names[i]));
		}
		return list;
	}

	// 未知代码返回 ""
	public String getProvinceName(int provinceId) {
		String[] names = names(provinceId);
		return names.length > 0 ? names[0] : "";
	}

	public String getCityName(int provinceId, int cityId) {
		String[] names = names(provinceId);
		int i = (cityId - provinceId) / 100;
		return i >= 1 && i < names.length ? names[i] : "";
	}

	// 与我当前位置的距离，位置未知时返回 ""
	public String formatDistance(double latitude, double longitude) {
		if ((latitude == 0 && longitude == 0) || (AppCtx.mapLatitude == 0 && AppCtx.mapLongitude == 0)) {
			return "";
		}
		float[] result = new float[1];
		android.location.Location.distanceBetween(AppCtx.mapLatitude, AppCtx.mapLongitude, latitude, longitude, result);
		return String.format("%.1fkm", result[0] / 1000);
	}
}
