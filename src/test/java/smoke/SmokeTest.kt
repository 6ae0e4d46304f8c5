package smoke

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test fun pages() {
        shop.ShopServer.start()
        val html = web.HtmlLoader.instance.load("https://www.aliexpress.com/item/-/1005001.html", null)!!
        println(html.take(300))
        println(app.utils.HtmlRequest().getItemId("https://www.torlavo.com/-/pp_00123456.html?wid=1433").blockingGet())
        println(app.utils.HtmlRequest().getItemId("https://aliexpress.com/item/-/1005002.html").blockingGet())
        println(web.HtmlLoader.instance.load("https://feedback.aliexpress.com/display/detail.htm?ownerMemberId=2001&memberType=seller", null))
        println(app.network.HttpClient.fetch("https://gpsfront.aliexpress.com/getI2iRecommendingResults.do?currentItemList=1005001&categoryId=1&scenario=x&limit=40&offset=0"))
        assertTrue(html.contains("objectId"))
    }
}
