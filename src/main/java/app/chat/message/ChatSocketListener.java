package app.chat.message;

import com.galbevio.kbdao.chat.gpt.AIEvent_User;

import d.g.a.d_2;
import d.i.a.Gson;
import d.i.a.JsonElement;
import d.i.a.JsonParser;
import d.i.a.t.TypeToken;
import app.common.UserSession;
import app.ai.model.AiResult;

import e.a.Observable;
import e.a.ObservableEmitter;
import e.a.ObservableOnSubscribe;
import e.a.v.b.AndroidSchedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ChatSocketListener extends WebSocketListener {

    public String question;
    public WebSocket socket;
    public String lastTime;
    public final String memberId = UserSession.getInstance().getUser().memberId;
    public ChatMessage answerMessage;
    public ChatMessage questionMessage;
    public int messageCount = 0;
    public ObservableEmitter<AIEvent_User.DataType> emitter;

    public final OkHttpClient httpClient = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .connectTimeout(0, TimeUnit.MILLISECONDS)
            .pingInterval(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build();

    public void close() {
        socket.cancel();
    }

    public final void connect(String url) {
        if (socket != null) socket.cancel();
        Request request = new Request.Builder().url(url).build();
        socket = httpClient.newWebSocket(request, this);
    }

    public AiResult.ChatReply chatRecord;
    public ChatMessage getAnswerMessage() {
        return answerMessage;
    }

    public ChatMessage getQuestionMessage() {
        return questionMessage;
    }


    public final void complete() {
        answerMessage.setFinished(true);
        answerMessage.setContentType(1);
        emitter.onNext(AIEvent_User.DataType.SendOver);
        emitter.onComplete();
        {
            close();
        }
    }


    public Observable<AIEvent_User.DataType> ask(String question, String lastTime) {
        this.question = question;
        this.lastTime = lastTime;
        connect("http://203.0.113.10:9100/websocket/" + memberId);
        return Observable.create((ObservableOnSubscribe<AIEvent_User.DataType>) e -> emitter = e)
                .x(AndroidSchedulers.mainThread());
    }

    public final void handleFirstResponse(String text, JsonElement parent) {
        if (parent.f()) {
            Type resultType = new TypeToken<AiResult<AiResult.ChatReply>>() {
            }.getType();
            AiResult<AiResult.ChatReply> result = new Gson().fromJson(text, resultType);
            if (result.getCode() == 0) {
                chatRecord = result.getData();
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.valueOf(chatRecord.getCreateTime())));
                chatRecord.setCreateTime(time);
            } else {
                d_2.j("第一条数据异常");
                emitter.onNext(AIEvent_User.DataType.SendError);
                socket.cancel();
                socket = null;
            }
        } else {
            d_2.j("第一条数据异常");
            emitter.onNext(AIEvent_User.DataType.SendError);
            socket.cancel();
            socket = null;
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        d_2.j("onMessage onClosed：");
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        d_2.h().B("onMessage onFailure:" + t.getMessage());
        emitter.onNext(AIEvent_User.DataType.SendError);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        d_2.j("onMessage text：");
        d_2.j(text);
        d_2.l(text);
        messageCount++;
        Gson jsonUtil = new Gson();
        JsonElement parent = new JsonParser().parse(text);
        if (messageCount == 1) {
            handleFirstResponse(text, parent);
            //首次发送问题
            if (socket != null) {
                socket.send(question);
                d_2.j("发送了：" + question);
            }
        } else if (messageCount == 2) {
            if (text.equals("{\"msg\":\"你好,同学,您的10次AI实时答疑次数已经用完,开通VIP后,可享无限次提问\",\"code\":0}")
                    || text.equals("{\"msg\":\"你好,同学,您的20次AI实时答疑次数已经用完,开通VIP后,可享无限次提问\",\"code\":0}")) {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:SS").format(new Date(System.currentTimeMillis()));
                questionMessage = new ChatMessage();
                questionMessage.setSender(0);
                questionMessage.setContentType(0);
                questionMessage.setFinished(true);
                questionMessage.setLastCreateTime(lastTime);
                questionMessage.setContent(question);
                questionMessage.setCreateTime(time);

                answerMessage = new ChatMessage();
                answerMessage.setContentType(1);
                answerMessage.setCreateTime(time);
                answerMessage.setLastCreateTime(lastTime);
                answerMessage.setAvatar("http://203.0.113.10:9100" + chatRecord.avatar);
                answerMessage.setUserName(chatRecord.getName());
                answerMessage.setSender(1);
                answerMessage.setFinished(true);
                AiResult result = jsonUtil.fromJson(text, AiResult.class);
                answerMessage.setContent(result.msg);
                emitter.onNext(AIEvent_User.DataType.NoTimes);
                emitter.onComplete();
            } else {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:SS").format(new Date(System.currentTimeMillis()));
                questionMessage = new ChatMessage();
                questionMessage.setSender(0);
                questionMessage.setContentType(0);
                questionMessage.setFinished(true);
                questionMessage.setLastCreateTime(lastTime);
                questionMessage.setContent(question);
                questionMessage.setCreateTime(time);

                answerMessage = new ChatMessage();
                answerMessage.setFinished(false);
                answerMessage.setContentType(1);
                answerMessage.setCreateTime(time);
                answerMessage.setLastCreateTime(lastTime);
                answerMessage.setAvatar("http://203.0.113.10:9100" + chatRecord.avatar);
                answerMessage.setUserName(chatRecord.getName());
                answerMessage.setSender(1);
                //发送问题成功 准备接收数据
                emitter.onNext(AIEvent_User.DataType.SendOK);
            }
            //修改答题者信息
        } else if (parent.d()) {
            complete();
        } else {
            //开始解析结果
            AiResult.ChatReply data = jsonUtil.fromJson(text, AiResult.ChatReply.class);
            if (messageCount == 3) {
                answerMessage.setContent("");
            }
            answerMessage.setContent(answerMessage.getContent() + data.getContent());
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        d_2.h().B("open：" + response);
        messageCount = 0;
    }
}
