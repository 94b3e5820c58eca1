package unnamed;

public final class TaskRunner implements nz, je
{
  public final int kind;
  public final Computable computable;
  public final g00 task;

  public TaskRunner(Computable computable, g00 task, int kind)
  {
    this.kind = kind;
    this.computable = computable;
    this.task = task;
  }

  @Override
  public final void b()
  {
    switch (kind)
    {
      case 0:
        throw new UnsupportedOperationException();
      default:
        throw new UnsupportedOperationException();
    }
  }

  @Override
  public final void a(g00 completedTask)
  {
    switch (kind) {
      case 0:
        if (completedTask.d) {
          task.h();
          return;
        }
        Object obj;
        try {
          obj = ((TaskHolder)computable).buildPair(completedTask);
        }
        catch (WrappedException e) {
          if ((e.getCause() instanceof Exception)) {
            task.f((Exception)e.getCause());
          }
          else {
            task.f(e);
          }
          return;
        }
        catch (Exception e) {
          task.f(e);
          return;
        }
        task.g(obj);
        return;
      default:
        new TaskExecutor(this, completedTask, 12, false).run();
        return;
    }
  }

  @Override
  public void e(Object value) {
    task.g(value);
  }
}
