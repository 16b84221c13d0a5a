/**
 * Stand-in for AMap's place search server (it can't be had): a small fixed list of places, most
 * of them in 东宁市 around lng 131.131179 lat 44.092835, a few in 牡丹江 东安区 and 哈尔滨 道里区.
 * PoiSearch and Inputtips search it for real; the location stand-in asks it for city codes.
 */
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class LocalPlaces {

    private static final String HEILONGJIANG = "黑龙江省";
    private static final List<PoiItem> PLACES = new ArrayList<PoiItem>();

    static {
        // 东宁市: name, type (category;kind;kind), address, lat, lng
        dongning("东宁市人民政府", "政府机构及社会团体;政府机关;区县级政府及事业单位", "明江路128号", 44.093260, 131.130720);
        dongning("东宁市人民医院", "医疗保健服务;综合医院;综合医院", "朝阳路56号", 44.090610, 131.127410);
        dongning("明江宾馆", "住宿服务;宾馆酒店;宾馆酒店", "明江路96号", 44.094120, 131.133050);
        dongning("绥阳大酒店", "住宿服务;宾馆酒店;宾馆酒店", "新华街33号", 44.091470, 131.136280);
        dongning("安居快捷旅店", "住宿服务;宾馆酒店;经济型连锁酒店", "建设路18号", 44.096380, 131.129150);
        dongning("老东宁饺子馆", "餐饮服务;中餐厅;中餐厅", "朝阳路22号", 44.092110, 131.129880);
        dongning("朝鲜族冷面馆", "餐饮服务;中餐厅;特色/地方风味餐厅", "新华街61号", 44.089930, 131.133720);
        dongning("口岸烧烤城", "餐饮服务;中餐厅;中餐厅", "滨河路5号", 44.095870, 131.137010);
        dongning("好再来快餐", "餐饮服务;快餐厅;快餐厅", "明江路60号", 44.093640, 131.128620);
        dongning("时光咖啡屋", "餐饮服务;咖啡厅;咖啡厅", "新华街12号", 44.090890, 131.131950);
        dongning("东宁百货大楼", "购物服务;商场;购物中心", "明江路110号", 44.092640, 131.131830);
        dongning("惠民超市", "购物服务;超级市场;超市", "建设路45号", 44.095210, 131.126940);
        dongning("万家福便利店", "购物服务;便民商店/便利店;便民商店/便利店", "朝阳路8号", 44.091760, 131.128260);
        dongning("东宁农贸市场", "购物服务;综合市场;农副产品市场", "市场街1号", 44.088470, 131.130410);
        dongning("绥芬河水果批发部", "购物服务;专卖店;专营店", "市场街19号", 44.088120, 131.132380);
        dongning("东宁邮政局", "生活服务;邮局;邮政速递", "明江路75号", 44.093910, 131.129470);
        dongning("顺达洗衣店", "生活服务;洗衣店;洗衣店", "新华街40号", 44.090340, 131.135100);
        dongning("东宁客运站", "交通设施服务;长途汽车站;长途汽车站", "站前路2号", 44.086920, 131.125780);
        dongning("通信营业厅", "生活服务;电讯营业厅;电讯营业厅", "明江路88号", 44.093480, 131.132240);
        dongning("明江小区", "商务住宅;住宅区;住宅小区", "明江路150号", 44.097060, 131.132870);
        dongning("阳光花园", "商务住宅;住宅区;住宅小区", "建设路77号", 44.096840, 131.125620);
        dongning("口岸商务大厦", "商务住宅;楼宇;商务写字楼", "滨河路20号", 44.094750, 131.138120);
        dongning("东宁市第一中学", "科教文化服务;学校;中学", "育才路9号", 44.084530, 131.121660);
        dongning("绥芬河公园", "风景名胜;公园广场;公园", "滨河路1号", 44.097510, 131.139570);
        dongning("东宁火车站", "交通设施服务;火车站;火车站", "站前街1号", 44.071260, 131.112480);
        dongning("城郊农家院", "餐饮服务;中餐厅;农家乐", "东绥公路3公里", 44.105100, 131.142300);
        dongning("三岔口加油站", "汽车服务;加油站;加油站", "东绥公路18公里", 44.061850, 131.163710);
        // 牡丹江 东安区
        place("东安区", "牡丹江市", "0453", "东安区牡丹江大酒店", "住宿服务;宾馆酒店;宾馆酒店", "太平路29号", 44.553120, 129.627340);
        place("东安区", "牡丹江市", "0453", "东安区百货商店", "购物服务;商场;购物中心", "东一条路16号", 44.551480, 129.624870);
        place("东安区", "牡丹江市", "0453", "镜泊湖鱼馆", "餐饮服务;中餐厅;中餐厅", "太平路55号", 44.554060, 129.629910);
        // 哈尔滨 道里区
        place("道里区", "哈尔滨市", "0451", "道里区中央大街旅馆", "住宿服务;宾馆酒店;宾馆酒店", "中央大街108号", 45.757840, 126.617120);
        place("道里区", "哈尔滨市", "0451", "红肠食品店", "购物服务;专卖店;专营店", "中央大街66号", 45.756230, 126.615380);
        place("道里区", "哈尔滨市", "0451", "松花江西餐厅", "餐饮服务;外国餐厅;西餐厅", "友谊路201号", 45.759410, 126.619050);
    }

    private LocalPlaces() {
    }

    private static void dongning(String name, String type, String address, double lat, double lng) {
        place("东宁市", "牡丹江市", "0453", name, type, address, lat, lng);
    }

    private static void place(String district, String city, String cityCode, String name, String type,
                              String address, double lat, double lng) {
        PoiItem item = new PoiItem(new LatLonPoint(lat, lng), name, address);
        item.typeDes = type;
        item.provinceName = HEILONGJIANG;
        item.cityName = city;
        item.cityCode = cityCode;
        item.adName = district;
        PLACES.add(item);
    }

    /** The phone area code AMap uses as city code, for a city name with or without 市; null if unknown. */
    public static String cityCode(String cityName) {
        for (PoiItem p : PLACES) {
            if (sameCity(p, cityName)) {
                return p.cityCode;
            }
        }
        return null;
    }

    /**
     * Places matching any of the "|"-separated keywords (in name, type or address) and any of the
     * "|"-separated categories (in type), in the city if one is given, and within radius metres of
     * center if a center is given (then nearest first). Empty keywords or categories match all.
     */
    public static List<PoiItem> search(String keywords, String categories, String city,
                                       final LatLonPoint center, int radius) {
        List<String> keys = split(keywords);
        List<String> categoryList = split(categories);
        List<PoiItem> found = new ArrayList<PoiItem>();
        for (PoiItem p : PLACES) {
            if (!isEmpty(city) && !sameCity(p, city)) continue;
            if (!keys.isEmpty() && !containsAny(keys, p.getTitle(), p.typeDes, p.getSnippet())) continue;
            if (!categoryList.isEmpty() && !containsAny(categoryList, p.typeDes)) continue;
            if (center != null && distance(center, p.getLatLonPoint()) > radius) continue;
            found.add(p);
        }
        if (center != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(distance(center, a.getLatLonPoint()), distance(center, b.getLatLonPoint()));
                }
            });
        }
        return found;
    }

    /**
     * Places whose name or address contains the keyword. With cityLimit only those in the city;
     * without it those in the city come first.
     */
    public static List<PoiItem> tips(String keyword, String city, boolean cityLimit) {
        List<PoiItem> inCity = new ArrayList<PoiItem>();
        List<PoiItem> others = new ArrayList<PoiItem>();
        if (isEmpty(keyword)) {
            return inCity;
        }
        List<String> key = Collections.singletonList(keyword.trim());
        for (PoiItem p : PLACES) {
            if (!containsAny(key, p.getTitle(), p.getSnippet())) continue;
            if (isEmpty(city) || sameCity(p, city)) {
                inCity.add(p);
            } else if (!cityLimit) {
                others.add(p);
            }
        }
        inCity.addAll(others);
        return inCity;
    }

    /** A city is named by its name (with or without 市) or its city code. */
    private static boolean sameCity(PoiItem p, String city) {
        if (city == null) return false;
        String c = city.trim();
        return c.equals(p.cityName) || c.equals(p.cityCode)
                || (c + "市").equals(p.cityName);
    }

    private static boolean containsAny(List<String> words, String... texts) {
        for (String w : words) {
            for (String t : texts) {
                if (t != null && t.contains(w)) return true;
            }
        }
        return false;
    }

    private static List<String> split(String s) {
        List<String> list = new ArrayList<String>();
        if (s != null) {
            for (String part : s.split("\\|")) {
                if (!part.trim().isEmpty()) list.add(part.trim());
            }
        }
        return list;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Great-circle distance in metres. */
    static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
