/*
 * Stand-in for the six story sites the app reads (vpustotu.ru, bash.im, ideer.ru, killpls.me,
 * nefart.ru, zadolba.li), which cannot be reached from here. One small HTTP server on 127.0.0.1
 * answers as each of them: the app is pointed at it by the JVM proxy properties
 * (http.proxyHost=127.0.0.1, http.proxyPort=<port>), and the server tells the sites apart by the
 * absolute URL of the request (or its Host header). Every page is rendered from a plain-text data
 * file of stories (stories.txt beside this file, or a file given on the command line) in the shape
 * that the app's parser for that page reads; pages, page numbers, random picks and single-story
 * pages are computed from the data.
 *
 * Run alone: java -cp target/classes storysites.StorySitesServer [port] [data file]
 */
package storysites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorySitesServer {
    /** Stories on one list page of bash, killpls and nefart, and in one random list. */
    static final int PAGE_SIZE = 5;
    /** ideer.ru pages by this offset step. */
    static final int IDEER_PAGE_SIZE = 15;
    /** nefart.ru numbers its oldest page 52: the app reads pages down to 51 only. */
    static final int NEFART_FIRST_PAGE = 52;

    private static final Locale RU = new Locale("ru", "RU");

    private final List<Story> mStories = new ArrayList<>();
    private final Calendar mStartDay = Calendar.getInstance();
    private final Random mRandom = new Random();
    private HttpServer mServer;

    /** One story of the data file. */
    static class Story {
        String site;
        int number;
        Calendar date;
        String rating;
        List<String> tags = new ArrayList<>();
        String title;
        List<String> lines = new ArrayList<>();
    }

    /**
     * Reads the data: a header line "== site number | days before today | HH:mm | rating | tags |
     * title" opens each story and the lines after it are its text; lines starting with # are
     * comments.
     */
    public StorySitesServer(String data) {
        Pattern header = Pattern.compile("^== (\\w+) (\\d+) \\| (\\d+) \\| (\\d\\d):(\\d\\d) \\| ([^|]*)\\|([^|]*)\\|(.*)$");
        Story story = null;
        for (String line : data.split("\r?\n")) {
            if (line.startsWith("#")) continue;
            Matcher matcher = header.matcher(line);
            if (matcher.matches()) {
                story = new Story();
                story.site = matcher.group(1);
                story.number = Integer.parseInt(matcher.group(2));
                story.date = (Calendar) mStartDay.clone();
                story.date.add(Calendar.DATE, -Integer.parseInt(matcher.group(3)));
                story.date.set(Calendar.HOUR_OF_DAY, Integer.parseInt(matcher.group(4)));
                story.date.set(Calendar.MINUTE, Integer.parseInt(matcher.group(5)));
                story.rating = matcher.group(6).trim();
                for (String tag : matcher.group(7).split(",")) {
                    if (!tag.trim().isEmpty()) story.tags.add(tag.trim());
                }
                story.title = matcher.group(8).trim();
                mStories.add(story);
            } else if (story != null && !line.trim().isEmpty()) {
                story.lines.add(line.trim());
            }
        }
    }

    /** The data file that ships beside this class. */
    public static String defaultData() throws IOException {
        try (InputStream in = StorySitesServer.class.getResourceAsStream("stories.txt")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Starts listening on 127.0.0.1 (port 0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        // without it every small answer waits for the client's delayed ACK
        System.setProperty("sun.net.httpserver.nodelay", "true");
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String data = args.length > 1
                ? new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8) : defaultData();
        StorySitesServer server = new StorySitesServer(data);
        System.out.println("Story sites on 127.0.0.1:" + server.start(port)
                + " (" + server.mStories.size() + " stories); point http.proxyHost/http.proxyPort here");
    }

    // ---------------------------------------------------------------- requests

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getPath() == null ? "/" : uri.getPath().replaceAll("/{2,}", "/");
        String query = uri.getQuery() == null ? "" : uri.getQuery();

        String page = null;
        try {
            page = render(host == null ? "" : host.replaceFirst(":\\d+$", ""), path, query);
        } catch (RuntimeException e) {
            page = null;
        }

        byte[] body = (page != null ? page : "<html><body><h1>404</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(page != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The page for the site and path, or null for a page the site does not have (404). */
    String render(String host, String path, String query) {
        switch (host) {
            case "vpustotu.ru":
                return vpustotu(path);
            case "bash.im":
                return bash(path);
            case "ideer.ru":
                return ideer(path, query);
            case "killpls.me":
                return killpls(path);
            case "nefart.ru":
                return nefart(path, query);
            case "zadolba.li":
                return zadolbali(path);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- vpustotu.ru

    private String vpustotu(String path) {
        List<Story> stories = site("vpustotu");
        Story story;
        if (path.equals("/")) story = stories.isEmpty() ? null : stories.get(0);
        else if (path.equals("/random/")) story = randomStories(stories, 1).get(0);
        else story = byNumber(stories, numberIn(path, "^/story/(\\d+)/?$"));
        if (story == null) return null;

        StringBuilder text = new StringBuilder();
        for (String line : story.lines) text.append("<p>").append(line).append("</p>");
        return html("<div class=\"fi_entry\"><a href=\"/story/" + story.number + "\">" + story.number + "</a>"
                + "<div class=\"fi_text\"><span>" + format("dd.MM.yyyy HH:mm", story.date) + "</span>"
                + text + "</div></div>");
    }

    // ---------------------------------------------------------------- bash.im

    private String bash(String path) {
        List<Story> stories = site("bash");
        int pages = pageCount(stories.size(), PAGE_SIZE);
        List<Story> shown;
        if (path.equals("/")) shown = newest(stories, PAGE_SIZE);
        else if (path.equals("/random")) shown = randomStories(stories, PAGE_SIZE);
        else shown = page(stories, numberIn(path, "^/index/(\\d+)/?$"), PAGE_SIZE);
        if (shown == null) return null;

        StringBuilder body = new StringBuilder("<form action=\"/\"><input type=\"text\" name=\"text\">"
                + "<input type=\"text\" name=\"page\" value=\"" + pages + "\"></form>");
        for (Story story : shown) {
            body.append("<div class=\"quote\"><div class=\"actions\"><span class=\"date\">")
                    .append(format("yyyy-MM-dd HH:mm", story.date)).append("</span>")
                    .append("<a href=\"/quote/").append(story.number).append("\" class=\"id\">#").append(story.number)
                    .append("</a><span class=\"rating-o\"><span class=\"rating\">").append(story.rating)
                    .append("</span></span></div><div class=\"text\">").append(String.join("<br>", story.lines))
                    .append("</div></div>");
        }
        return html(body.toString());
    }

    // ---------------------------------------------------------------- ideer.ru

    private String ideer(String path, String query) {
        List<Story> stories = site("ideer");
        if (path.equals("/")) {
            int offset = query.startsWith("page=") ? Integer.parseInt(query.substring(5)) : 0;
            StringBuilder body = new StringBuilder();
            for (int i = offset; i >= 0 && i < Math.min(stories.size(), offset + IDEER_PAGE_SIZE); i++) {
                body.append(ideerStory(stories.get(i)));
            }
            return html(body.toString());
        }
        Story story = byNumber(stories, numberIn(path, "^/(\\d+)/?$"));
        if (story == null) return null;
        return html("<input type=\"hidden\" id=\"secretId\" value=\"" + story.number + "\">" + ideerStory(story));
    }

    private String ideerStory(Story story) {
        String tag = story.tags.isEmpty() ? "" : story.tags.get(0);
        return "<div class=\"secret\"><h2 class=\"secret-number-list\">#" + story.number + "</h2>"
                + "<div class=\"shortContent\">" + String.join("<br>", story.lines) + "</div>"
                + "<a class=\"date\" href=\"/" + story.number + "/\">" + format("yyyy-MM-dd HH:mm", story.date) + "</a>"
                + "<a class=\"fl-r tag\" href=\"/tag/" + tag + "/\">" + tag + "</a></div>";
    }

    // ---------------------------------------------------------------- killpls.me

    private String killpls(String path) {
        List<Story> stories = site("kmp");
        String date = "d MMMM yyyy, HH:mm";
        if (path.equals("/random/") || path.startsWith("/story/")) {
            Story story = path.equals("/random/") ? randomStories(stories, 1).get(0)
                    : byNumber(stories, numberIn(path, "^/story/(\\d+)/?$"));
            if (story == null) return null;
            return html("<h2 style=\"margin-top:25px\">История #" + story.number + "</h2>"
                    + "<div class=\"row\"><div class=\"col-sm-6\">" + format(date, story.date) + "</div>"
                    + "<div class=\"col-sm-6\" style=\"text-align:right\">" + String.join(" , ", story.tags) + "</div></div>"
                    + killplsTextAndRating(story, String.join("<br>", story.lines)));
        }

        List<Story> shown = path.equals("/") ? newest(stories, PAGE_SIZE)
                : page(stories, numberIn(path, "^/page/(\\d+)/?$"), PAGE_SIZE);
        if (shown == null) return null;
        StringBuilder body = new StringBuilder("<div class=\"pages\">Страница <span class=\"pagina\">"
                + pageNumber(path, stories.size()) + "</span></div>");
        for (Story story : shown) {
            // an 18+ story shows only a link to its own page in the list
            String text = story.tags.contains("18+")
                    ? "<a href=\"/story/" + story.number + "\" style=\"color:red;font-size:140%;\">18+</a>"
                    : String.join("<br>", story.lines);
            body.append("<div class=\"row\"><div class=\"col-xs-6\"><a href=\"/story/").append(story.number)
                    .append("\">#").append(story.number).append("</a> <a href=\"/story/").append(story.number)
                    .append("\">").append(format(date, story.date)).append("</a></div>")
                    .append("<div class=\"col-xs-6\" style=\"text-align:right\">").append(String.join(" , ", story.tags))
                    .append("</div></div>").append(killplsTextAndRating(story, text));
        }
        return html(body.toString());
    }

    private String killplsTextAndRating(Story story, String text) {
        return "<div class=\"row\"><div class=\"col-xs-12\" style=\"margin:0.5em 0;line-height:1.785em\">" + text + "</div></div>"
                + "<div class=\"row\"><div class=\"col-xs-12\" style=\"text-align:center\"><b>" + story.rating + "</b></div></div>";
    }

    private int pageNumber(String path, int storyCount) {
        return path.equals("/") ? pageCount(storyCount, PAGE_SIZE) : numberIn(path, "(\\d+)/?$");
    }

    // ---------------------------------------------------------------- nefart.ru

    private String nefart(String path, String query) {
        List<Story> stories = site("nefart");
        List<Story> shown;
        int pageNumber = NEFART_FIRST_PAGE - 1 + pageCount(stories.size(), PAGE_SIZE);
        if (path.equals("/") && query.isEmpty()) {
            shown = newest(stories, PAGE_SIZE);
        } else if (path.equals("/") && query.startsWith("page=")) {
            pageNumber = Integer.parseInt(query.substring(5));
            shown = page(stories, pageNumber - NEFART_FIRST_PAGE + 1, PAGE_SIZE);
        } else if (path.equals("/random/")) {
            shown = randomStories(stories, PAGE_SIZE);
        } else {
            Story story = byNumber(stories, numberIn(path, "^/(\\d+)/?$"));
            shown = story == null ? null : Collections.singletonList(story);
        }
        if (shown == null) return null;

        StringBuilder body = new StringBuilder("<div class=\"pagenav\">Страницы: <strong>" + pageNumber + "</strong></div>");
        body.append("<div class=\"post\"><div class=\"postpad\">Истории о неудачах</div></div>");
        for (Story story : shown) {
            String[] votes = story.rating.split("/");
            String tag = story.tags.isEmpty() ? "" : story.tags.get(0);
            body.append("<div class=\"post\"><div class=\"postpad\">").append(String.join("<br>", story.lines))
                    .append("<div class=\"postinfo\"> <span>").append(format("dd.MM.yyyy - HH:mm", story.date))
                    .append("</span> <a href=\"http://nefart.ru/").append(story.number).append("/\">#").append(story.number)
                    .append("</a> <span><a href=\"http://nefart.ru/section/").append(tag).append("/\">").append(tag)
                    .append("</a></span> <span id=\"vote_plus_").append(story.number).append("\">(").append(votes[0])
                    .append(")</span> <span id=\"vote_minus_").append(story.number).append("\">(").append(votes[1])
                    .append(")</span></div></div></div>");
        }
        for (int i = 0; i < 9; i++) body.append("<div class=\"post\"><div class=\"postpad\">&nbsp;</div></div>");
        return html(body.toString());
    }

    // ---------------------------------------------------------------- zadolba.li

    private String zadolbali(String path) {
        List<Story> stories = site("zadolbali");
        if (path.startsWith("/story/")) {
            Story story = byNumber(stories, numberIn(path, "^/story/(\\d+)/?$"));
            return story == null ? null : html(zadolbaliStory(story, true));
        }
        List<Story> shown = new ArrayList<>();
        if (path.equals("/random")) {
            shown = randomStories(stories, PAGE_SIZE);
        } else {
            String day = path.substring(1);
            for (Story story : stories) {
                if (format("yyyyMMdd", story.date).equals(day)) shown.add(story);
            }
        }
        if (shown.isEmpty()) return null;

        StringBuilder body = new StringBuilder();
        for (Story story : shown) body.append(zadolbaliStory(story, false));
        return html(body.toString());
    }

    private String zadolbaliStory(Story story, boolean ownPage) {
        StringBuilder text = new StringBuilder();
        for (String line : story.lines) text.append("<p>").append(line).append("</p>");
        StringBuilder tags = new StringBuilder();
        for (String tag : story.tags) tags.append("<li><a href=\"/tag/").append(tag).append("\">").append(tag).append("</a></li>");
        String title = ownPage ? "<h1>" + story.title + "</h1>"
                : "<h2><a href=\"/story/" + story.number + "\">" + story.title + "</a></h2>";
        return "<div class=\"story\">" + title + "<div class=\"id\"><span>" + story.number + "</span></div>"
                + "<div class=\"date-time\">" + zadolbaliDate(story.date) + "</div>"
                + "<div class=\"text\">" + text + "</div><div class=\"tags\"><ul>" + tags + "</ul></div>"
                + "<div class=\"rating\">" + story.rating + "</div></div>";
    }

    /** "Сегодня, HH:mm", "Вчера, HH:mm", "d MMMM, HH:mm" in this year, else "d MMMM yyyy, HH:mm". */
    private String zadolbaliDate(Calendar date) {
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        if (format("yyyyMMdd", date).equals(format("yyyyMMdd", today))) return "Сегодня, " + format("HH:mm", date);
        if (format("yyyyMMdd", date).equals(format("yyyyMMdd", yesterday))) return "Вчера, " + format("HH:mm", date);
        if (date.get(Calendar.YEAR) == today.get(Calendar.YEAR)) return format("d MMMM, HH:mm", date);
        return format("d MMMM yyyy, HH:mm", date);
    }

    // ---------------------------------------------------------------- data

    /** The stories of one site, newest (highest number) first. */
    private List<Story> site(String site) {
        List<Story> stories = new ArrayList<>();
        for (Story story : mStories) {
            if (story.site.equals(site)) stories.add(story);
        }
        stories.sort(Comparator.comparingInt((Story story) -> story.number).reversed());
        return stories;
    }

    private static List<Story> newest(List<Story> stories, int count) {
        return new ArrayList<>(stories.subList(0, Math.min(count, stories.size())));
    }

    /**
     * Page 1 holds the oldest stories, so a page keeps its stories while new ones come; the main
     * page shows the newest stories under the highest page number. Null for a page out of range.
     */
    private static List<Story> page(List<Story> stories, int page, int pageSize) {
        if (page < 1 || page > pageCount(stories.size(), pageSize)) return null;
        List<Story> shown = new ArrayList<>();
        for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, stories.size()); i++) {
            shown.add(0, stories.get(stories.size() - 1 - i));
        }
        return shown;
    }

    private static int pageCount(int storyCount, int pageSize) {
        return (storyCount + pageSize - 1) / pageSize;
    }

    private List<Story> randomStories(List<Story> stories, int count) {
        List<Story> shuffled = new ArrayList<>(stories);
        Collections.shuffle(shuffled, mRandom);
        return newest(shuffled, count);
    }

    private static Story byNumber(List<Story> stories, int number) {
        for (Story story : stories) {
            if (story.number == number) return story;
        }
        return null;
    }

    /** The number that the pattern's group 1 finds in the path; -1 if there is none. */
    private static int numberIn(String path, String pattern) {
        Matcher matcher = Pattern.compile(pattern).matcher(path);
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
    }

    private static String format(String pattern, Calendar date) {
        return new SimpleDateFormat(pattern, RU).format(date.getTime());
    }

    private static String html(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }
}
