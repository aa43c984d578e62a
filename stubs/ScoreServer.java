/*
 * Stand-in for the game's score server, which is not in the project: keeps the scores sent to it
 * while it runs and answers with them ranked, highest first.
 *
 *   java stubs/ScoreServer.java [port]        (port 8765 by default; localhost only)
 *
 * POST /scores with "score\nname\ncountry" keeps an entry; GET /scores answers one
 * "name\tcountry\tscore" line an entry, highest score first.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ScoreServer
{
    public static void main(String[] args) throws IOException
    {
        List<String[]> scores = new ArrayList<>();
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/scores", exchange -> {
            int status = 200;
            if(exchange.getRequestMethod().equals("POST"))
            {
                String entry[] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("\n", 3);
                try
                {
                    Integer.parseInt(entry[0].trim());
                    synchronized(scores)
                    {
                        scores.add(new String[] {entry[1], entry[2], entry[0].trim()});
                        scores.sort(Comparator.comparingInt((String score[]) -> Integer.parseInt(score[2])).reversed());
                    }
                }
                catch(RuntimeException ex)
                {
                    status = 400;
                }
            }
            StringBuilder body = new StringBuilder();
            synchronized(scores)
            {
                for(String score[] : scores)
                {
                    body.append(String.join("\t", score)).append('\n');
                }
            }
            reply(exchange, status, body.toString());
        });
        server.start();
        System.out.println("score server on http://localhost:" + port + "/scores");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException
    {
        byte bytes[] = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try(OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }
}
