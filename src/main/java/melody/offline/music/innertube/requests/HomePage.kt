/*
 * Fetches the music home feed from the browse endpoint and turns it into a BaseHomePage of
 * carousel shelves. The caller's visitor data goes into the request context. The response's
 * section list supplies the shelves and a continuation token. Visitor data returned by the server
 * is saved to AppStore. Errors come back as a failed Result, but cancellation returns null.
 */
package melody.offline.music.innertube.requests

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

import java.util.concurrent.CancellationException

import melody.offline.music.App
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.Innertube.BaseHomePage
import melody.offline.music.innertube.Innertube.HomePage
import melody.offline.music.innertube.models.BrowseResponse
import melody.offline.music.innertube.models.Context
import melody.offline.music.innertube.models.bodies.BrowseBody
import melody.offline.music.sp.AppStore
import melody.offline.music.util.LogTag
import melody.offline.music.util.TypeUtil

suspend fun Innertube.homePage(
    visitorData:String?
): Result<BaseHomePage>? {
    return runCatching {

        LogTag.log("vo-api—log","visitorData->"+visitorData)

        val context = Context.defaultContext.apply {
            // Cleared first so a null or empty argument sends no visitor data; otherwise
            // fetchVisitorData runs before the caller's value is assigned, so the caller's value
            // is the one sent.
            this.client.visitorData=""
            if (visitorData?.isNotEmpty()==true){
                this.client.fetchVisitorData()
                this.client.visitorData=visitorData
            }
        }

        val browse: BrowseResponse = client.post("/youtubei/v1/browse") {
            setBody(
                BrowseBody(
                    browseId = "FEmusic_home",
                    context = context,
                )
            )
        }.body()


        val sectionList = browse.contents?.tabs?.tabs?.firstOrNull()?.tabRenderer?.content?.sectionListRenderer

        var returnedVisitorData = browse.responseContext?.visitorData

        // Server visitor data wins and is stored; if the response has none, the caller's value is
        // returned, so input "abc" with no returned value gives "abc".
        if (!returnedVisitorData.isNullOrEmpty()){
            AppStore(App.instance()).myVisitorData = returnedVisitorData
        }else{
            returnedVisitorData = visitorData
        }

        // Only the first continuation is read; with none, token and clickTrackingParams stay null.
        val continuationData = sectionList?.continuations?.firstOrNull()?.nextContinuationData
        val token = continuationData?.continuation
        val clickTrackingParams = continuationData?.clickTrackingParams


        // Sections without a carousel shelf are dropped; a shelf's title may still be null.
        val homePages: List<HomePage> = sectionList?.contents?.mapNotNull { content ->
            HomePage(
                title = content.musicCarouselShelfRenderer?.header?.musicCarouselShelfBasicHeaderRenderer?.title?.runs?.firstOrNull()?.text,
                contents = content.musicCarouselShelfRenderer?.contents ?: return@mapNotNull null
            )
        }?.filter { homePage ->
            val nav = homePage.contents[0].musicTwoRowItemRenderer?.navigationEndpoint

            // Fall back to the next source whenever the type is missing or empty
            var type = nav?.watchEndpoint?.watchEndpointMusicSupportedConfigs?.watchEndpointMusicConfig?.musicVideoType
            if (type.isNullOrEmpty()) {
                type = nav?.browseEndpoint?.browseEndpointContextSupportedConfigs?.browseEndpointContextMusicConfig?.pageType
            }
            if (type.isNullOrEmpty()) {
                type = homePage.contents[0].musicResponsiveListItemRenderer?.flexColumns?.get(0)?.renderer?.text?.runs?.get(0)?.navigationEndpoint?.watchEndpoint?.watchEndpointMusicSupportedConfigs?.watchEndpointMusicConfig?.musicVideoType
            }

            // A shelf survives only if its first item yields a type listed in
            // TypeUtil.supportedTypes.
            !type.isNullOrEmpty() && type in TypeUtil.supportedTypes
        }?: listOf()



        // A null token or clickTrackingParams becomes the string "null" through toString.
        BaseHomePage(
            returnedVisitorData,
            token,token.toString(),clickTrackingParams.toString(),
            homePages
        )
    }.takeIf { it.exceptionOrNull() !is CancellationException }
}
