/*
 * Builds a GET request for one category's content list, queues it through RequestManager, and
 * turns the JSON reply into a ContentList handed to an ApiListener. The constructor puts the
 * endpoint URL into a Selection, creates the success handler as an anonymous Response.Listener,
 * and enqueues the request, so the reply is handled only after the constructor has returned. The
 * handler and RequestManager both hold the same ApiResult, which the handler fills with tag,
 * status, message and data before calling onApiResult. A body whose status is exactly "success"
 * gives a parsed list, any other status gives a server-error message, and a status that can't be
 * read gives a parsing-error message.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.ContentList;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the content list for one category and reports it through ApiListener.onApiResult. The
 * constructor does all the work, and the class has no other methods, so creating an instance is
 * what issues the request.
 */
public final class PostsLoader {
    /**
     * Created once in the constructor and never replaced, so every write in the response handler
     * lands on this one object. It is also the object passed to RequestManager, so the handler and
     * RequestManager refer to the same result instance.
     */
    final ApiListener.ApiResult result;
    /**
     * Not final: the handler reads it through PostsLoader.this.listener when the reply arrives,
     * not at construction time. If this field is reassigned after the constructor returns, the new
     * listener receives the success and error callbacks.
     */
    ApiListener listener;

    // Sample response payload; it is parsed on success but not used for the result.
    String sampleJson = "{\n" +
            "\"status\":\"success\",\n" +
            "\"data\":[{\n" +
            "\"date_gmt\":\"2018-06-13T14:01:51\",\n" +
            "\"author\":4,\n" +
            "\"excerpt\":{\n" +
            "\"rendered\":\"<p>The first match of the biggest Football Tournament ever begins tomorrow. We at Sportly are excited to present our first ever Fantasy Football to you on our platform. It does not matter whether you have watched a match before or not. It is always good to start. And while you are at it, do play\u2026 <a class=\\\"read-more-link\\\" href=\\\"https://content.sportly.example/experts-corner/fifa-russia-saudi-arabia/\\\">Read More<\\/a><\\/p>\\n\",\n" +
            "\"protected\":false\n" +
            "},\n" +
            "\"sticky\":false,\n" +
            "\"meta\":[\n" +
            "],\n" +
            "\"guid\":{\n" +
            "\"rendered\":\"https://content.sportly.example/?p=47122\"\n" +
            "},\n" +
            "\"id\":47122,\n" +
            "\"modified_gmt\":\"2018-06-13T16:09:13\",\n" +
            "\"_embedded\":{\n" +
            "\"wp:term\":[\n" +
            "[\n" +
            "{\n" +
            "\"name\":\"Expert's Corner\",\n" +
            "\"taxonomy\":\"category\",\n" +
            "\"id\":32,\n" +
            "\"_links\":{\n" +
            "\"about\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/taxonomies/category\"\n" +
            "}\n" +
            "],\n" +
            "\"curies\":[\n" +
            "{\n" +
            "\"href\":\"https://api.w.org/{rel}\",\n" +
            "\"name\":\"wp\",\n" +
            "\"templated\":true\n" +
            "}\n" +
            "],\n" +
            "\"wp:post_type\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/posts?categories=32\"\n" +
            "}\n" +
            "],\n" +
            "\"self\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/categories/32\"\n" +
            "}\n" +
            "],\n" +
            "\"collection\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/categories\"\n" +
            "}\n" +
            "]\n" +
            "},\n" +
            "\"link\":\"https://content.sportly.example/category/experts-corner/\",\n" +
            "\"slug\":\"experts-corner\"\n" +
            "},\n" +
            "{\n" +
            "\"name\":\"Updates\",\n" +
            "\"taxonomy\":\"category\",\n" +
            "\"id\":40,\n" +
            "\"_links\":{\n" +
            "\"about\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/taxonomies/category\"\n" +
            "}\n" +
            "],\n" +
            "\"curies\":[\n" +
            "{\n" +
            "\"href\":\"https://api.w.org/{rel}\",\n" +
            "\"name\":\"wp\",\n" +
            "\"templated\":true\n" +
            "}\n" +
            "],\n" +
            "\"wp:post_type\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/posts?categories=40\"\n" +
            "}\n" +
            "],\n" +
            "\"self\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/categories/40\"\n" +
            "}\n" +
            "],\n" +
            "\"collection\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/categories\"\n" +
            "}\n" +
            "]\n" +
            "},\n" +
            "\"link\":\"https://content.sportly.example/category/updates/\",\n" +
            "\"slug\":\"updates\"\n" +
            "}\n" +
            "],\n" +
            "[\n" +
            "{\n" +
            "\"name\":\"fifa\",\n" +
            "\"taxonomy\":\"post_tag\",\n" +
            "\"id\":259,\n" +
            "\"_links\":{\n" +
            "\"about\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/taxonomies/post_tag\"\n" +
            "}\n" +
            "],\n" +
            "\"curies\":[\n" +
            "{\n" +
            "\"href\":\"https://api.w.org/{rel}\",\n" +
            "\"name\":\"wp\",\n" +
            "\"templated\":true\n" +
            "}\n" +
            "],\n" +
            "\"wp:post_type\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/posts?tags=259\"\n" +
            "}\n" +
            "],\n" +
            "\"self\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/tags/259\"\n" +
            "}\n" +
            "],\n" +
            "\"collection\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/tags\"\n" +
            "}\n" +
            "]\n" +
            "},\n" +
            "\"link\":\"https://content.sportly.example/tag/fifa/\",\n" +
            "\"slug\":\"fifa\"\n" +
            "},\n" +
            "{\n" +
            "\"name\":\"football\",\n" +
            "\"taxonomy\":\"post_tag\",\n" +
            "\"id\":262,\n" +
            "\"_links\":{\n" +
            "\"about\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/taxonomies/post_tag\"\n" +
            "}\n" +
            "],\n" +
            "\"curies\":[\n" +
            "{\n" +
            "\"href\":\"https://api.w.org/{rel}\",\n" +
            "\"name\":\"wp\",\n" +
            "\"templated\":true\n" +
            "}\n" +
            "],\n" +
            "\"wp:post_type\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/posts?tags=262\"\n" +
            "}\n" +
            "],\n" +
            "\"self\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/tags/262\"\n" +
            "}\n" +
            "],\n" +
            "\"collection\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/tags\"\n" +
            "}\n" +
            "]\n" +
            "},\n" +
            "\"link\":\"https://content.sportly.example/tag/football/\",\n" +
            "\"slug\":\"football\"\n" +
            "},\n" +
            "{\n" +
            "\"name\":\"russia\",\n" +
            "\"taxonomy\":\"post_tag\",\n" +
            "\"id\":261,\n" +
            "\"_links\":{\n" +
            "\"about\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/taxonomies/post_tag\"\n" +
            "}\n" +
            "],\n" +
            "\"curies\":[\n" +
            "{\n" +
            "\"href\":\"https://api.w.org/{rel}\",\n" +
            "\"name\":\"wp\",\n" +
            "\"templated\":true\n" +
            "}\n" +
            "],\n" +
            "\"wp:post_type\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/posts?tags=261\"\n" +
            "}\n" +
            "],\n" +
            "\"self\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/tags/261\"\n" +
            "}\n" +
            "],\n" +
            "\"collection\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/tags\"\n" +
            "}\n" +
            "]\n" +
            "},\n" +
            "\"link\":\"https://content.sportly.example/tag/russia/\",\n" +
            "\"slug\":\"russia\"\n" +
            "},\n" +
            "{\n" +
            "\"name\":\"saudi arabia\",\n" +
            "\"taxonomy\":\"post_tag\",\n" +
            "\"id\":287,\n" +
            "\"_links\":{\n" +
            "\"about\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/taxonomies/post_tag\"\n" +
            "}\n" +
            "],\n" +
            "\"curies\":[\n" +
            "{\n" +
            "\"href\":\"https://api.w.org/{rel}\",\n" +
            "\"name\":\"wp\",\n" +
            "\"templated\":true\n" +
            "}\n" +
            "],\n" +
            "\"wp:post_type\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/posts?tags=287\"\n" +
            "}\n" +
            "],\n" +
            "\"self\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/tags/287\"\n" +
            "}\n" +
            "],\n" +
            "\"collection\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/tags\"\n" +
            "}\n" +
            "]\n" +
            "},\n" +
            "\"link\":\"https://content.sportly.example/tag/saudi-arabia/\",\n" +
            "\"slug\":\"saudi-arabia\"\n" +
            "},\n" +
            "{\n" +
            "\"name\":\"world cup\",\n" +
            "\"taxonomy\":\"post_tag\",\n" +
            "\"id\":260,\n" +
            "\"_links\":{\n" +
            "\"about\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/taxonomies/post_tag\"\n" +
            "}\n" +
            "],\n" +
            "\"curies\":[\n" +
            "{\n" +
            "\"href\":\"https://api.w.org/{rel}\",\n" +
            "\"name\":\"wp\",\n" +
            "\"templated\":true\n" +
            "}\n" +
            "],\n" +
            "\"wp:post_type\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/posts?tags=260\"\n" +
            "}\n" +
            "],\n" +
            "\"self\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/tags/260\"\n" +
            "}\n" +
            "],\n" +
            "\"collection\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/tags\"\n" +
            "}\n" +
            "]\n" +
            "},\n" +
            "\"link\":\"https://content.sportly.example/tag/world-cup/\",\n" +
            "\"slug\":\"world-cup\"\n" +
            "}\n" +
            "]\n" +
            "],\n" +
            "\"wp:featuredmedia\":[\n" +
            "{\n" +
            "\"author\":4,\n" +
            "\"id\":38343,\n" +
            "\"title\":{\n" +
            "\"rendered\":\"FIFA cup\"\n" +
            "},\n" +
            "\"source_url\":\"https://content.sportly.example/wp-content/uploads/2018/05/FIFA-cup.jpg\",\n" +
            "\"alt_text\":\"\",\n" +
            "\"link\":\"https://content.sportly.example/updates/its-fifa-time/attachment/fifa-cup/\",\n" +
            "\"mime_type\":\"image/jpeg\",\n" +
            "\"media_type\":\"image\",\n" +
            "\"date\":\"2018-05-26T12:15:38\",\n" +
            "\"_links\":{\n" +
            "\"self\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/media/38343\"\n" +
            "}\n" +
            "],\n" +
            "\"author\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/users/4\",\n" +
            "\"embeddable\":true\n" +
            "}\n" +
            "],\n" +
            "\"about\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/types/attachment\"\n" +
            "}\n" +
            "],\n" +
            "\"collection\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/media\"\n" +
            "}\n" +
            "],\n" +
            "\"replies\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/comments?post=38343\",\n" +
            "\"embeddable\":true\n" +
            "}\n" +
            "]\n" +
            "},\n" +
            "\"caption\":{\n" +
            "\"rendered\":\"\"\n" +
            "},\n" +
            "\"type\":\"attachment\",\n" +
            "\"slug\":\"fifa-cup\",\n" +
            "\"media_details\":{\n" +
            "\"height\":371,\n" +
            "\"width\":660,\n" +
            "\"image_meta\":{\n" +
            "\"focal_length\":\"0\",\n" +
            "\"copyright\":\"\",\n" +
            "\"credit\":\"\",\n" +
            "\"orientation\":\"1\",\n" +
            "\"title\":\"\",\n" +
            "\"caption\":\"\",\n" +
            "\"created_timestamp\":\"0\",\n" +
            "\"camera\":\"\",\n" +
            "\"iso\":\"0\",\n" +
            "\"shutter_speed\":\"0\",\n" +
            "\"keywords\":[\n" +
            "],\n" +
            "\"aperture\":\"0\"\n" +
            "},\n" +
            "\"file\":\"2018/05/FIFA-cup.jpg\",\n" +
            "\"sizes\":{\n" +
            "\"excerpt-thumbnail\":{\n" +
            "\"width\":200,\n" +
            "\"height\":140,\n" +
            "\"file\":\"FIFA-cup-200x140.jpg\",\n" +
            "\"mime_type\":\"image/jpeg\",\n" +
            "\"source_url\":\"https://i2.wp.com/content.sportly.example/wp-content/uploads/2018/05/FIFA-cup.jpg?resize=200%2C140&ssl=1\"\n" +
            "},\n" +
            "\"medium\":{\n" +
            "\"width\":300,\n" +
            "\"height\":169,\n" +
            "\"file\":\"FIFA-cup-300x169.jpg\",\n" +
            "\"mime_type\":\"image/jpeg\",\n" +
            "\"source_url\":\"https://i2.wp.com/content.sportly.example/wp-content/uploads/2018/05/FIFA-cup.jpg?fit=300%2C169&ssl=1\"\n" +
            "},\n" +
            "\"post-thumbnail\":{\n" +
            "\"width\":660,\n" +
            "\"height\":371,\n" +
            "\"file\":\"FIFA-cup-660x371.jpg\",\n" +
            "\"mime_type\":\"image/jpeg\",\n" +
            "\"source_url\":\"https://i2.wp.com/content.sportly.example/wp-content/uploads/2018/05/FIFA-cup.jpg?fit=660%2C371&ssl=1\"\n" +
            "},\n" +
            "\"thumbnail\":{\n" +
            "\"width\":150,\n" +
            "\"height\":150,\n" +
            "\"file\":\"FIFA-cup-150x150.jpg\",\n" +
            "\"mime_type\":\"image/jpeg\",\n" +
            "\"source_url\":\"https://i2.wp.com/content.sportly.example/wp-content/uploads/2018/05/FIFA-cup.jpg?resize=150%2C150&ssl=1\"\n" +
            "},\n" +
            "\"full\":{\n" +
            "\"width\":660,\n" +
            "\"height\":371,\n" +
            "\"file\":\"FIFA-cup.jpg?fit=660%2C371&ssl=1\",\n" +
            "\"mime_type\":\"image/jpeg\",\n" +
            "\"source_url\":\"https://i2.wp.com/content.sportly.example/wp-content/uploads/2018/05/FIFA-cup.jpg?fit=660%2C371&ssl=1\"\n" +
            "}\n" +
            "}\n" +
            "}\n" +
            "}\n" +
            "],\n" +
            "\"author\":[\n" +
            "{\n" +
            "\"description\":\"\",\n" +
            "\"url\":\"\",\n" +
            "\"id\":4,\n" +
            "\"avatar_urls\":{\n" +
            "\"24\":\"https://secure.gravatar.com/avatar/00000000000000000000000000000000?s=24&d=mm&r=g\",\n" +
            "\"48\":\"https://secure.gravatar.com/avatar/00000000000000000000000000000000?s=48&d=mm&r=g\",\n" +
            "\"96\":\"https://secure.gravatar.com/avatar/00000000000000000000000000000000?s=96&d=mm&r=g\"\n" +
            "},\n" +
            "\"_links\":{\n" +
            "\"self\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/users/4\"\n" +
            "}\n" +
            "],\n" +
            "\"collection\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/users\"\n" +
            "}\n" +
            "]\n" +
            "},\n" +
            "\"link\":\"https://content.sportly.example/author/sample-author/\",\n" +
            "\"slug\":\"sample-author\",\n" +
            "\"name\":\"Sample Author\"\n" +
            "}\n" +
            "],\n" +
            "\"replies\":[\n" +
            "[\n" +
            "{\n" +
            "\"author_avatar_urls\":{\n" +
            "\"24\":\"https://secure.gravatar.com/avatar/11111111111111111111111111111111?s=24&d=mm&r=g\",\n" +
            "\"48\":\"https://secure.gravatar.com/avatar/11111111111111111111111111111111?s=48&d=mm&r=g\",\n" +
            "\"96\":\"https://secure.gravatar.com/avatar/11111111111111111111111111111111?s=96&d=mm&r=g\"\n" +
            "},\n" +
            "\"parent\":0,\n" +
            "\"author\":0,\n" +
            "\"author_name\":\"Sample Reader\",\n" +
            "\"content\":{\n" +
            "\"rendered\":\"<p>Please tell the 11 lineup<\\/p>\\n\"\n" +
            "},\n" +
            "\"link\":\"https://content.sportly.example/experts-corner/fifa-russia-saudi-arabia/#comment-130\",\n" +
            "\"author_url\":\"\",\n" +
            "\"date\":\"2018-06-13T20:54:19\",\n" +
            "\"_links\":{\n" +
            "\"self\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/comments/130\"\n" +
            "}\n" +
            "],\n" +
            "\"up\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/posts/47122\",\n" +
            "\"post_type\":\"post\",\n" +
            "\"embeddable\":true\n" +
            "}\n" +
            "],\n" +
            "\"collection\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/comments\"\n" +
            "}\n" +
            "]\n" +
            "},\n" +
            "\"type\":\"comment\",\n" +
            "\"id\":130\n" +
            "}\n" +
            "]\n" +
            "]\n" +
            "},\n" +
            "\"title\":{\n" +
            "\"rendered\":\"FIFA day one: Russia \u2013 Saudi Arabia\"\n" +
            "},\n" +
            "\"tags\":[\n" +
            "259,\n" +
            "262,\n" +
            "261,\n" +
            "287,\n" +
            "260\n" +
            "],\n" +
            "\"content\":{\n" +
            "\"rendered\":\"<p>The first match of the biggest Football Tournament ever begins tomorrow. We at Sportly are excited to present our first ever Fantasy Football to you on our platform. It does not matter whether you have watched a match before or not. It is always good to start. And while you are at it, do play the game on our app and see how much you could win.<\\/p>\\n<p>If you know the game and the players, you should most definitely make use of the coupons on the Sportly Fantasy App and get going.<\\/p>\\n<p>There\\u2019s a first time for everything, isn\\u2019t there?<\\/p>\\n<p>And while you are at it, do not miss the <em><strong>opening ceremony<\\/strong><\\/em>. The word extravaganza is redefined here.<\\/p>\\n<p>So let\\u2019s cut to the chase. Tomorrow\\u2019s first match is between Russia and Saudi Arabia. This is a group A Match taking place at the Luzhniki Stadium, Moscow.<\\/p>\\n<p>The two teams have never faced each other before. ( Met friendly.\\u00a0The\\u00a0<em>Green Falcons\\u00a0<\\/em>beat the\\u00a0<em>Sbornaya\\u00a0<\\/em>4-2 at a friendly in 1993.)<\\/p>\\n<p><em><strong>Group A is made up of Russian, Saudi Arabia, Egypt, Uruguay. <span style=\\\"text-decoration: underline;\\\">Uruguay<\\/span> looks like the favourites of the group.<\\/strong><\\/em><\\/p>\\n<p><span style=\\\"text-decoration: underline;\\\"><strong>Team Russia<\\/strong><\\/span><\\/p>\\n<p>They have qualified for this tournament because they are the hosts. They also happen to be the lowest ranked team this season. This is because they have not advanced beyond the group stage in any tournament since 2008. That is a long time indeed. They are also facing off the field issues. They need to buck up. They cannot and should not take their appearance in the tournament for granted.<\\/p>\\n<p>If they are eliminated in the group stage, they would only be the second host team after South Africa receive that honour.<\\/p>\\n<p><span style=\\\"text-decoration: underline;\\\"><strong>23-man final squad:<\\/strong><\\/span><\\/p>\\n<p><strong>Goalkeepers<\\/strong>: Igor Akinfeev (CSKA Moscow), Vladimir Gabulov (Brugge), Andrei Lunyov (Zenit St. Petersburg).<\\/p>\\n<p><strong>Defenders<\\/strong>: Mario Fernandes (CSKA Moscow), Vladimir Granat (Rubin Kazan), Sergei Ignashevich (CSKA Moscow), Fyodor Kudryashov (Rubin Kazan), Ilya Kutepov (Spartak Moscow), Andrei Semyonov (Akhmat Grozny), Igor Smolnikov (Zenit St. Petersburg).<\\/p>\\n<p><strong>Midfielders<\\/strong>: Denis Cheryshev (Villarreal), Alan Dzagoev (CSKA Moscow), Yuri Gazinsky (FC Krasnodar), Alexander Golovin (CSKA Moscow), Daler Kuzyaev (Zenit St. Petersburg), Anton Miranchuk (Lokomotiv Moscow), Alexander Samedov (Spartak Moscow), Alexander Yerokhin (Zenit St. Petersburg), Yuri Zhirkov (Zenit St. Petersburg), Roman Zobnin (Spartak Moscow).<\\/p>\\n<p><strong>Forwards<\\/strong>: Artyom Dzyuba (Arsenal Tula), Alexei Miranchuk (Lokomotiv Moscow), Fyodor Smolov (FC Krasnodar).<\\/p>\\n<p><span style=\\\"text-decoration: underline;\\\"><strong>Key Players<\\/strong><\\/span>: Alan Dzagoev, Igor Akinfeev, Fedor Smolov, Sergei Ignashevich, Igor Smolnikov, Yuri Zhirkov<\\/p>\\n<p><span style=\\\"text-decoration: underline;\\\"><strong>Team Saudi Arabia<\\/strong><\\/span><\\/p>\\n<p>Lots of off-field drama. Saudi Arabia qualified in a tight group. Played well against Germany last week. They return to the tournament after a gap of 12 years. They are already heroes. They need to enjoy the ride now.<\\/p>\\n<p>23-man final squad<\\/p>\\n<p><strong>Goalkeepers<\\/strong>: Mohammed Al Owais (Al Ahli), Yasser Al Mosailem (Al Ahli), Abdullah Al Mayouf (Al Hilal)<\\/p>\\n<p><strong>Defenders<\\/strong>: Mansoor Al Harbi (Al Ahli), Yasser Al Shahrani (Al Hilal) Mohammed Al Breik (Al Hilal), Motaz Hawsawi (Al Ahli), Osama Hawsawi (Al Hilal), Omar Hawsawi (Al Nassr), Ali Al Bulaihi (Al Hilal)<\\/p>\\n<p><strong>Midfielders<\\/strong>: Abdullah Al Khaibari (Al Shabab), Abdulmalek Al Khaibri (Al Hilal), Abdullah Otayf (Al Hilal), Taiseer Al Jassim (Al Ahli), Houssain Al Mogahwi (Al Ahli), Salman Al Faraj, Mohamed Kanno (both Al Hilal), Hattan Bahebri (Al Shabab), Salem Al Dawsari (Al Hilal), Yahya Al Shehri (Al Nassr), Fahad Al Muwallad (Al Ittihad)<\\/p>\\n<p><strong>Forwards<\\/strong>: Mohammad Al Sahlawi (Al Nassr), Muhannad Assiri (Al Ahli)<\\/p>\\n<p><strong>Key Players<\\/strong>: M Al Sahlawi, Salem Al-Dawsari, Fahad Al-Mullawad, Osama Hawsawi, Taisir Al-Jassim<\\/p>\\n<p> <\\/p>\\n\",\n" +
            "\"protected\":false\n" +
            "},\n" +
            "\"_links\":{\n" +
            "\"version-history\":[\n" +
            "{\n" +
            "\"count\":5,\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/posts/47122/revisions\"\n" +
            "}\n" +
            "],\n" +
            "\"wp:featuredmedia\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/media/38343\",\n" +
            "\"embeddable\":true\n" +
            "}\n" +
            "],\n" +
            "\"about\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/types/post\"\n" +
            "}\n" +
            "],\n" +
            "\"wp:attachment\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/media?parent=47122\"\n" +
            "}\n" +
            "],\n" +
            "\"author\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/users/4\",\n" +
            "\"embeddable\":true\n" +
            "}\n" +
            "],\n" +
            "\"curies\":[\n" +
            "{\n" +
            "\"href\":\"https://api.w.org/{rel}\",\n" +
            "\"name\":\"wp\",\n" +
            "\"templated\":true\n" +
            "}\n" +
            "],\n" +
            "\"self\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/posts/47122\"\n" +
            "}\n" +
            "],\n" +
            "\"predecessor-version\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/posts/47122/revisions/47189\",\n" +
            "\"id\":47189\n" +
            "}\n" +
            "],\n" +
            "\"collection\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/posts\"\n" +
            "}\n" +
            "],\n" +
            "\"replies\":[\n" +
            "{\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/comments?post=47122\",\n" +
            "\"embeddable\":true\n" +
            "}\n" +
            "],\n" +
            "\"wp:term\":[\n" +
            "{\n" +
            "\"taxonomy\":\"category\",\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/categories?post=47122\",\n" +
            "\"embeddable\":true\n" +
            "},\n" +
            "{\n" +
            "\"taxonomy\":\"post_tag\",\n" +
            "\"href\":\"https://content.sportly.example/wp-json/wp/v2/tags?post=47122\",\n" +
            "\"embeddable\":true\n" +
            "}\n" +
            "]\n" +
            "},\n" +
            "\"categories\":[\n" +
            "32,\n" +
            "40\n" +
            "],\n" +
            "\"template\":\"\",\n" +
            "\"type\":\"post\",\n" +
            "\"status\":\"publish\",\n" +
            "\"format\":\"standard\",\n" +
            "\"featured_media\":38343,\n" +
            "\"ping_status\":\"open\",\n" +
            "\"link\":\"https://content.sportly.example/experts-corner/fifa-russia-saudi-arabia/\",\n" +
            "\"date\":\"2018-06-13T19:31:51\",\n" +
            "\"slug\":\"fifa-russia-saudi-arabia\",\n" +
            "\"comment_status\":\"open\",\n" +
            "\"jetpack-related-posts\":[\n" +
            "{\n" +
            "\"rel\":\"nofollow\",\n" +
            "\"img\":{\n" +
            "\"src\":\"\",\n" +
            "\"width\":0,\n" +
            "\"height\":0\n" +
            "},\n" +
            "\"title\":\"It's FIFA time\",\n" +
            "\"url\":\"https://content.sportly.example/updates/its-fifa-time/\",\n" +
            "\"format\":false,\n" +
            "\"excerpt\":\"Sportly presents more excitement for you. FIFA World Cup joins you on our Sportly Fantasy Platform. Are you ready to play? Read here to know more. When 32 countries come together to fight for the cup, you know you are in for a fight. And these are just the teams\\u2026\",\n" +
            "\"classes\":[\n" +
            "],\n" +
            "\"url_meta\":{\n" +
            "\"origin\":47122,\n" +
            "\"position\":0\n" +
            "},\n" +
            "\"context\":\"In \\\"Updates\\\"\",\n" +
            "\"date\":\"May 26, 2018\",\n" +
            "\"id\":38340\n" +
            "},\n" +
            "{\n" +
            "\"rel\":\"nofollow\",\n" +
            "\"img\":{\n" +
            "\"src\":\"\",\n" +
            "\"width\":0,\n" +
            "\"height\":0\n" +
            "},\n" +
            "\"title\":\"FIFA day Seven: Portugal - Morocco/ Uruguay - Saudi Arabia / Spain - Iran\",\n" +
            "\"url\":\"https://content.sportly.example/experts-corner/fifa-day-seven-portugal-morocco/\",\n" +
            "\"format\":false,\n" +
            "\"excerpt\":\"FIFA day Seven Match one Group B: Portugal - Morocco\\u00a0 This is a crucial encounter. Both teams yet to win in this tournament. Portugal\\u2019s fab performance against Spain will give them that boost that they need to beat Morocco today. The teams meet for the second time at FIFA. Morocco\\u2026\",\n" +
            "\"classes\":[\n" +
            "],\n" +
            "\"url_meta\":{\n" +
            "\"origin\":47122,\n" +
            "\"position\":1\n" +
            "},\n" +
            "\"context\":\"In \\\"Expert's Corner\\\"\",\n" +
            "\"date\":\"June 20, 2018\",\n" +
            "\"id\":51571\n" +
            "},\n" +
            "{\n" +
            "\"rel\":\"nofollow\",\n" +
            "\"img\":{\n" +
            "\"src\":\"\",\n" +
            "\"width\":0,\n" +
            "\"height\":0\n" +
            "},\n" +
            "\"title\":\"FIFA Day Twelve: Uruguay-Russia/Saudi-Egypt/Iran-Portugal/Spain-Morocco\",\n" +
            "\"url\":\"https://content.sportly.example/experts-corner/fifa-day-twelve-uruguay-russia/\",\n" +
            "\"format\":false,\n" +
            "\"excerpt\":\"FIFA day Twelve Match One : Uruguay - Russia Group A: Uruguay, Russia, Saudi Arabia, Egypt Group A sees Russia and Uruguay on top with two points each. Now, irrespective of the result of this match, the two teams would go to the knockout stage at the FIFA World Cup\\u2026\",\n" +
            "\"classes\":[\n" +
            "],\n" +
            "\"url_meta\":{\n" +
            "\"origin\":47122,\n" +
            "\"position\":2\n" +
            "},\n" +
            "\"context\":\"In \\\"Expert's Corner\\\"\",\n" +
            "\"date\":\"June 25, 2018\",\n" +
            "\"id\":54109\n" +
            "}\n" +
            "],\n" +
            "\"modified\":\"2018-06-13T21:39:13\"\n" +
            "}]}\n";

    /**
     * Does all the setup and sends the request, so a caller only constructs the object and waits
     * for onApiResult. The listener and result fields are set before the activity check, so a
     * loader built with a null activity still has both fields. The category string goes into the
     * query and is also passed to ContentList.parseList, so the parsed list is built with the same
     * category that was requested.
     */
    public PostsLoader(final ApiListener listener, final Activity activity, final String category) {
        // Stored before anything else because the anonymous handler reaches the listener only
        // through this field, not through the constructor parameter.
        this.listener = listener;
        // One ApiResult is created per loader and reused. Whichever branch runs overwrites its
        // fields in place, and the same instance is also passed to RequestManager below. Every
        // branch writes all its fields before calling onApiResult, so the listener reads a complete
        // result.
        result = new ApiListener.ApiResult();

        // A fresh Selection for each loader, so the URL and flag written below belong to this
        // request only.
        Selection selection = new Selection();

        // The category is concatenated into the query as given, with no encoding, and the page
        // size is fixed at 25. For example, category "12" gives the getContentData URL followed by
        // "?category=12&per_page=25".
        String endpoint = ApiEndpoints.getContentData.url + "?category=" + category + "&per_page=25";

        String previousAddr = selection.url;
        // RequestManager.newJsonRequest receives the Selection, not a bare string, so the URL has
        // to be stored on it before that call.
        selection.url = endpoint;
        // Copies the endpoint's own addsUtmFields flag onto the Selection, so the URL and this
        // flag reach the request builder together.
        selection.addsUtmFields = ApiEndpoints.getContentData.addsUtmFields;

        // With no Activity there is no context for RequestManager or for the error strings, so the
        // constructor returns early. In that case no request is created or queued, and the
        // listener is never called.
        if(activity == null){
            return;
        }

        // The request body is null because this is a GET. Besides the success handler, the call
        // also receives this.listener, the shared result and the tag "data_get_content_data",
        // which is the same tag string the handler writes into result in all three of its
        // branches.
        JsonObjectRequest request = RequestManager.
                newJsonRequest(activity,
                        Request.Method.GET, // request method
                        selection,
                        null,
                        new Response.Listener() {

                            // Runs once when the queued request completes with a response, after
                            // the constructor has already returned. Each path that reaches
                            // onApiResult first sets tag, status, message or data on the shared
                            // result.
                            @Override
                            public void onResponse(Object response) {
                                // The handler is a raw Response.Listener, so the reply comes in as
                                // Object and is cast here. The cast expects the JSON object that a
                                // JsonObjectRequest produces.
                                JSONObject data = (JSONObject) response;

                                data.toString();

                                try {
                                    // The comparison is exact and case sensitive. A body with
                                    // "status":"success" goes to the parse branch. Any other
                                    // string, such as "error" or "Success", goes to the
                                    // server-error branch. If getString throws a JSONException,
                                    // for example when the key is absent, control jumps to the
                                    // outer catch and the parsing-error message is used.
                                    if (data.getString("status").equals("success")) {
                                        // This inner try has its own catch. A JSONException raised
                                        // anywhere inside it is handled there, not by the outer
                                        // catch, so it never becomes a JSONParsingError result.
                                        try {
                                            JSONObject jsonObject = new JSONObject(sampleJson);
                                            // Takes the reply's "data" array, read by
                                            // JsonParser.getJsonArray, and the requested category,
                                            // and builds the ContentList from them. The list comes
                                            // from the live response, not from sampleJson.
                                            ContentList list = ContentList.parseList(JsonParser.getJsonArray(data, "data"), category);

                                            // In the success branch, tag, status and data are all
                                            // written before the callback runs. The message field
                                            // is left as it was, so listeners should look at
                                            // status, not message, to detect success.
                                            result.tag = "data_get_content_data";
                                            result.status = "success";
                                            result.data = list;
                                            // Goes through the outer instance so the listener read
                                            // is the field's current value, as described on that
                                            // field.
                                            PostsLoader.this.listener.onApiResult(result);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {

                                        // Covers a body that parsed and had a readable status, but
                                        // the status was not "success".
                                        result.tag = "data_get_content_data";
                                        result.status = "error";
                                        // The user-facing text comes from the app's string
                                        // resources through the captured activity. That activity
                                        // is non-null here, because the constructor returns before
                                        // building the request when it is null.
                                        result.message = activity.getString(R.string.ServerError);
                                        // Cleared so the listener never sees a list alongside an
                                        // error status on the shared result.
                                        result.data = null;
                                        PostsLoader.this.listener.onApiResult(result);
                                    }
                                } catch (JSONException e) {
                                    // Reached only when reading "status" throws a JSONException.
                                    // It fills the same fields as the server-error branch but uses
                                    // the JSONParsingError string, so the listener can tell a
                                    // malformed reply from a server-reported failure by the
                                    // message.
                                    result.tag = "data_get_content_data";
                                    result.status = "error";
                                    result.message = activity.getString(R.string.JSONParsingError);
                                    // Nulled for the same reason as in the server-error branch: on
                                    // the reused result, an error status never comes with a data
                                    // payload.
                                    result.data = null;
                                    PostsLoader.this.listener.onApiResult(result);
                                }

                            }
                        },
                        this.listener,
                        this.result,
                        "data_get_content_data");

        // Hands the request to the RequestManager instance for this activity. The response arrives
        // asynchronously, so nothing about the result is known when the constructor returns;
        // callers must wait for onApiResult.
        RequestManager.getInstance(activity).addToRequestQueue(request, activity);

    }
}
